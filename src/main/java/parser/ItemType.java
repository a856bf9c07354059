package parser;

/**
 * Kind of a scraped item. Every name is also a MediaModel.MediaType name; the mapper converts by
 * name.
 */
public enum ItemType {
    TEXT, IMAGE, GIF, MOVIE, YOU_TUBE, IFRAME, GALLERY, EMPTY
}
