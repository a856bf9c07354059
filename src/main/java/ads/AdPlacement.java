/*
 * Banner positions in the UI; AdSlotKey picks sizes by ordinal.
 */
package ads;

public enum AdPlacement {
   MEDIA_LIST_RECTANGLE_BANER_1,
   MEDIA_LIST_RECTANGLE_BANER_2,
   MEDIA_LIST_RECTANGLE_BANER_3,
   MEDIA_LIST_BOTTOM_BANER_1,
   FULL_MEDIA_BANER_0,
   WEBVIEW_BANER_0,
   ACTIVITY_YOU_TUBE_BOTTOM_BANNER_0;
}
