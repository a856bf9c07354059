/*
 * Scrapes posts from numbered listing pages on a group of sites, with one integer index fixed at
 * construction choosing which site's rules apply in every overridden hook. The page-URL methods
 * build an address for page number i, selectElements splits a fetched Document into one container
 * per post, and the per-element getters each pull one field from such a container: link, image,
 * text, description, subtitle, video id, gif, iframe or movie URL. Most getters return null when
 * their markup is absent. Some hooks make their own network requests through
 * PageScraper.fetchDocument, and getGallery can store parsed slides in a shared in-memory cache.
 */
package app.feeds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import parser.ItemType;
import parser.ParsedItem;
import org.apache.commons.lang3.StringUtils;
import com.dalvevex.obrazkowo.parser.data.enums.ServiceSource;
import scraper.PageScraper;
import layeredcache.Cache;
import app.util.AppUtils;
import com.dalvevex.obrazkowo.cache.impl.CacheSerializer;
import com.dalvevex.obrazkowo.cache.impl.MediaDataCache;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * Final subclass whose only state is the immutable siteIndex, so one instance serves one site and
 * can be reused across pages; separate instances are needed for separate sites.
 */
public final class MultiSiteParser extends PageScraper {

   /**
    * Selects the branch taken in each switch of this class; indices 0 to 21 have explicit cases in
    * most methods, while any other value falls to the default branches (or to the trailing return
    * null where a method has no default).
    */
   public final int siteIndex;

   /**
    * No range check is made here; an out-of-range index is accepted and only shows up later as
    * default or null results from the getters.
    */
   public MultiSiteParser(int siteIndex) {
      this.siteIndex = siteIndex;
   }

   /**
    * Returns the address of listing page i for the selected site; most branches append i to a
    * fixed prefix, but two branches first fetch the site's front page to learn the newest page
    * number and count down from it. An IOException from those fetches propagates to the caller.
    */
   @Override
   public final String getPageUrl(int i) throws IOException {
      switch(siteIndex) {
         case 0:
            return "" + i + ".html";
         case 1:
            return "https://besty.pl/pages/" + i;
         case 2:
            return "" + i;
         case 3:
            return "https://www.blasty.pl/page/" + i;
         case 4:
            return "https://chamsko.pl/page/" + i;
         case 5:
            return "https://faktopedia.pl/page/" + i;
         case 6:
            return "https://www.hopaj.pl/hopy," + i;
         case 7:
            return "" + i;
         case 8:
            return "https://joemonster.org/mg/lastup/list/" + i;
         case 9:
            return "" + i;
         case 10:
            return "https://www.kiep.pl/page/" + i;
         case 11:
            return "https://komixxy.pl/page/" + i;
         case 12:
            // Fetches a page on every call, so each page number requested costs one extra request
            // before the listing itself is fetched.
            Document firstPageDoc = PageScraper.fetchDocument("");
            // Takes the href of the first element found inside the first pagination block; if no
            // pagination block exists, first() returns null and the chained call throws
            // NullPointerException rather than returning a URL.
            String lastPageHref = firstPageDoc.getElementsByClass("pagination").first().getElementsByTag("").first().attr("href");
            String[] split1 = lastPageHref.split("/");
            String lastPage = split1[split1.length - 1];
            // The last path segment of that href is read as the highest page number; a non-numeric
            // segment makes parseInt throw NumberFormatException.
            int lastPageInt = Integer.parseInt(lastPage);
            // Page numbering is reversed relative to the site: for a last page of 500, i = 1 gives
            // 501 and i = 2 gives 500, so ascending i walks from the newest page backwards.
            return "https://kwejk.pl/strona/" + (lastPageInt + 2 - i);
         case 13:
            return "https://mistrzowie.org/page/" + i;
         case 14:
            return "https://mklr.pl/page/" + i;
         case 15:
            return String.format("", new Object[]{i});
         case 16:
            return "https://retro.pewex.pl/page/" + i;
         case 17:
            return "" + i;
         case 18:
            // Converts a page number into an item offset of 20 per page: i = 1 gives 0, i = 2
            // gives 20, i = 3 gives 40.
            return "" + (i * 20 - 20);
         case 19:
            // Unlike site 12 above, this branch tolerates a missing pagination block or link by
            // leaving lastHref empty instead of throwing.
            Element lastPage2 = PageScraper.fetchDocument("https://sadistic.pl/").getElementsByClass("pagination").first();
            String lastHref = "";
            if(lastPage2 != null) {
               Node lastLink = lastPage2.getElementsByTag("").first();
               if(lastLink != null) {
                  String lastId2Str = lastLink.attr("href");
                  String[] split2 = lastId2Str.split("/");
                  String lastPage2Str = split2[split2.length - 1];
                  int lastPage2Int = Integer.parseInt(lastPage2Str);
                  // Same reversed numbering as site 12: with a last page of 300, i = 1 maps to 301
                  // and i = 4 maps to 298.
                  lastHref = "https://sadistic.pl/portal/" + (lastPage2Int + 2 - i);
               }
            }

            // The empty initial value is what comes back when either lookup above finds nothing;
            // parseInt can still throw on a non-numeric last segment.
            return lastHref;
         case 20:
            return "https://ujarani.com/gorace/" + i;
         case 21:
            return "https://www.wiocha.pl/absurdy," + i;
         default:
            // Any index outside 0 to 21 lands here with a bare page number.
            return "" + i;
      }
   }

   // Page URL of the site's waiting-room section, where it has one.
   @Override
   public final String getSearchUrl(int i) {
      // Only a few branches add a site-specific prefix; the rest append i to a fixed string in the
      // same way as getPageUrl.
      switch(siteIndex) {
         case 0:
            return "" + i + ".html";
         case 1:
            return "" + i;
         case 2:
            return "" + i;
         case 3:
            return "" + i;
         case 4:
            return "" + i;
         case 5:
            return "" + i;
         case 6:
            return "https://www.hopaj.pl/mozehopy," + i;
         case 7:
            return "" + i;
         case 8:
            // Returns the same address for every i, so successive page numbers all point at one
            // page.
            return "https://joemonster.org";
         case 9:
            return "" + i;
         case 10:
            return "" + i;
         case 11:
            return "" + i;
         case 12:
            return "" + i;
         case 13:
            return "https://mistrzowie.org/poczekalnia/page/" + i;
         case 14:
            return "" + i;
         case 15:
            return String.format("", new Object[]{i});
         case 16:
            return "https://retro.pewex.pl/kolejka/page/" + i;
         case 17:
            return "" + i;
         case 18:
            // Uses the same 20-items-per-page offset as getPageUrl: i = 2 gives 20.
            return "" + (i * 20 - 20);
         case 19:
            return "" + i + "";
         case 20:
            return "" + i;
         case 21:
            return "" + i;
         default:
            return "";
      }
   }

   /**
    * Picks the per-post containers from a listing page; each later getter receives one of these
    * elements. jsoup's Elements is itself a List, so the results are returned directly, and a page
    * without matches yields an empty list rather than null.
    */
   @Override
   public final List<Element> selectElements(Document document) {
      switch (siteIndex) {
         case 0:
            return document.getElementsByClass("item-inner");
         case 1:
            return document.getElementsByClass("item-wrapper");
         case 2:
            return document.getElementsByClass("c-entry__main");
         case 3:
            return document.getElementsByClass("demot");
         case 4:
            // A CSS class selector, equivalent in effect to a getElementsByClass lookup on the
            // same class.
            return document.select(".inside");
         case 5:
            return document.getElementsByTag("figure");
         case 6:
            return document.getElementsByClass("frame");
         case 7:
            return document.getElementsByTag("article");
         case 8:
            return document.getElementsByClass("gallery-picture-container");
         case 9:
            return document.getElementsByClass("checkfbs");
         case 10:
            return document.getElementsByClass("itemkiep");
         case 11:
            return document.select("");
         case 12:
            return document.getElementsByClass("media-element");
         case 13:
            return document.select("");
         case 14:
            return document.select("");
         case 15:
            return document.getElementsByTag("article");
         case 16:
            return document.select("");
         case 17:
            return document.select("");
         case 18:
            return document.getElementsByClass("box");
         case 19:
            return document.getElementsByTag("article");
         case 20:
            return document.getElementsByTag("article");
         case 21:
            return document.getElementsByClass("absurddiv");
         default:
            // The default container class, which the default branch of getLinkUrl and case 22 of
            // getText expect to be working inside.
            return document.getElementsByClass("wpis");
      }
   }

   /**
    * Returns the post's own page address taken from an href in the container, prefixing the site
    * root where the site uses relative hrefs; returns null when the anchor is missing.
    * getYoutubeId for site 0 and getGallery for site 14 call this to find the page they fetch
    * next.
    */
   @Override
   public final String getLinkUrl(Element el) {
       switch (siteIndex) {
         case 0:
            Node a = el.getElementsByTag("").first();
            String link = null;
            if(a != null) {
                link = "" + a.attr("href");
            }

            return link;
         case 1:
            Node linkTag = el.getElementsByTag("").first();
            String link2 = null;
            if(linkTag != null) {
                link2 = "https://besty.pl" + linkTag.attr("href");
            }

            return link2;
         case 2:
            Node a2 = el.getElementsByTag("").first();
            String link3 = null;
            if(a2 != null) {
                link3 = a2.attr("href");
            }

            return link3;
         case 3:
            String link4 = null;
            Element div = el.getElementsByTag("").first();
            if(div != null) {
                Node url = div.getElementsByTag("").first();
                if(url != null) {
                    link4 = url.attr("href");
                }
            }

            return link4;
         case 4:
            Node a3 = el.getElementsByTag("").first();
            String link5 = null;
            if(a3 != null) {
                link5 = "https://chamsko.pl" + a3.attr("href");
            }

            return link5;
         case 5:
            Node a4 = el.getElementsByTag("").first();
            String link6 = null;
            if(a4 != null) {
                link6 = "https://faktopedia.pl" + a4.attr("href");
            }

            return link6;
         case 6:
            Node a5 = el.getElementsByTag("").first();
            String link7 = null;
            if(a5 != null) {
                link7 = a5.attr("href");
            }

            return link7;
         case 7:
            String link8 = null;
            // Site 7 has two article layouts: a wrapper classed article-title holding the anchor,
            // or a lead-content title element that carries the href itself.
            Element div2 = el.getElementsByClass("article-title").first();
            if(div2 != null) {
               Node a6 = div2.getElementsByTag("").first();
               if(a6 != null) {
                  link8 = a6.attr("href");
               }
            } else {
               Node a7 = el.getElementsByClass("ajo-article-lead-content-title").first();
               if(a7 != null) {
                  link8 = a7.attr("href");
               }
            }

            return link8;
         case 8:
            String link9 = null;
            Node a8 = el.getElementsByTag("").first();
            if(a8 != null) {
               String linkJM = a8.attr("href");
               // An empty href yields null instead of a bare site root, so callers can tell a
               // missing link from a real one.
               if(StringUtils.isNotEmpty(linkJM)) {
                  link9 = "https://joemonster.org" + linkJM;
               }
            }

            return link9;
         case 9:
            Node a9 = el.getElementsByTag("").first();
            String link10 = null;
            if(a9 != null) {
               link10 = a9.attr("href");
            }

            return link10;
         case 10:
            Node a10 = el.getElementsByTag("").first();
            String link12 = null;
            if(a10 != null) {
               link12 = a10.attr("href");
            }

            return link12;
         case 11:
            Node a11 = el.getElementsByClass("picwrapper").first();
            // Here the picwrapper element itself carries the href, so no inner anchor lookup is
            // needed.
            return a11 != null ? "https://komixxy.pl" + a11.attr("href") : null;
         case 12:
            String link13 = null;
            Element div3 = el.getElementsByTag("").first();
            if(div3 != null) {
               Node url2 = div3.getElementsByTag("").first();
               if(url2 != null) {
                  link13 = url2.attr("href");
               }
            }

            return link13;
         case 13:
            Node a12 = el.getElementsByTag("").first();
            String link14 = null;
            if(a12 != null) {
               String href = a12.attr("href");
               link14 = "https://mistrzowie.org" + href;
            }

            return link14;
         case 14:
            Node a13 = el.getElementsByTag("").first();
            String link15 = null;
            if(a13 != null) {
               String href = a13.attr("href");
               link15 = "" + href;
            }

            return link15;
         case 15:
            Node a14 = el.getElementsByTag("").first();
            String link16 = null;
            if(a14 != null) {
               link16 = a14.attr("href");
            }

            return link16;
         case 16:
            Element div4 = el.getElementsByTag("").first();
            String link18 = null;
            if(div4 != null) {
               Node a15 = div4.getElementsByTag("").first();
               if(a15 != null) {
                  String link17 = a15.attr("href");
                  link18 = "https://retro.pewex.pl" + link17;
               }
            }

            return link18;
         case 17:
            Node a16 = el.getElementsByTag("").first();
            String link19 = null;
            if(a16 != null) {
               String href = a16.attr("href");
               link19 = "" + href;
            }

            return link19;
         case 18:
            Node a17 = el.getElementsByTag("").first();
            String link21 = null;
            if(a17 != null) {
               String link20 = a17.attr("href");
               if(StringUtils.isNotEmpty(link20)) {
                  // Absolute hrefs (starting with http) are kept unchanged; only relative ones get
                  // the prefix, so a link is never prefixed twice.
                  if(!link20.startsWith("http")) {
                     link21 = "" + link20;
                  } else {
                     link21 = link20;
                  }
               }
            }

            return link21;
         case 19:
            Node a18 = el.getElementsByTag("").first();
            String link22 = null;
            if(a18 != null) {
               String href = a18.attr("href");
               link22 = "https://sadistic.pl/" + href;
            }

            return link22;
         case 20:
            Node a19 = el.getElementsByTag("").first();
            String link23 = null;
            // Both a missing anchor and an empty href give null, so the site root alone is never
            // returned as a link.
            if(a19 != null && !a19.attr("href").isEmpty()) {
               String link24 = a19.attr("href");
               link23 = "https://ujarani.com" + link24;
            }

            return link23;
         case 21:
            Node a20 = el.getElementsByTag("").first();
            String link25 = null;
            if(a20 != null) {
               link25 = a20.attr("href");
            }

            return link25;
         default:
            // Default layout: the anchor sits inside a wpis-opis block; null if either the block
            // or the anchor is missing.
            Element linkDiv = el.getElementsByClass("wpis-opis").first();
            String link26 = null;
            if(linkDiv != null) {
               Node anchor = linkDiv.getElementsByTag("").first();
               if(anchor != null) {
                  link26 = anchor.attr("href");
               }
            }

            return link26;
      }
   }

   /**
    * Returns the still-image address for a post, preferring an inline img and falling back per
    * site to lazy-load attributes, video posters, poster values in embedded JSON or a search
    * through scripts. Sites without a case, including any index above 21, reach the trailing
    * return null.
    */
   @Override
   public final String getImageUrl(Element el) {
      switch(siteIndex) {
         case 0:
            Node img = el.getElementsByTag("img").first();
            String imageUrl = null;
            if(img != null) {
                String imageUrlRaw = img.attr("src");
                if(StringUtils.isNotBlank(imageUrlRaw)) {
                    imageUrl = imageUrlRaw;
                }
            }

            return imageUrl;
         case 1:
            Element imgDiv = el.getElementsByClass("img-link").first();
            Node img2 = null;
            if(imgDiv != null) {
               img2 = imgDiv.getElementsByTag("img").first();
            }

            String imageUrl2 = null;
            if(img2 != null) {
               imageUrl2 = img2.attr("src");
            }

            return imageUrl2;
         case 2:
            String imageUrl3 = null;
            Element slider = el.getElementsByClass("c-entry__slider").first();
            // A post with a slider is a multi-image entry, so no single image URL is returned for
            // it.
            if(slider == null) {
               Node img3 = el.getElementsByTag("img").first();
               if(img3 != null) {
                  imageUrl3 = img3.attr("src");
               }
            }

            return imageUrl3;
         case 3:
            Element fileContainer = el.getElementsByClass("file-container").first();
            String imageUrl4 = null;
            if(fileContainer != null) {
               Node img4 = fileContainer.getElementsByTag("img").first();
               if(img4 != null) {
                  String imageUrlRaw = img4.attr("src");
                  if(StringUtils.isNotBlank(imageUrlRaw)) {
                     imageUrl4 = imageUrlRaw;
                  }
               }
            }

            return imageUrl4;
         case 4:
            // jsoup's Elements.attr reads the attribute from the first matched img that has it and
            // gives an empty string when none does, so this value is never null.
            String imgSrc2 = el.getElementsByTag("img").attr("src");
            String imgFinal2 = imgSrc2;
            // The prefix is only added to a non-empty src; with no image the empty string itself
            // is returned rather than null.
            if(!imgSrc2.isEmpty()) {
               imgFinal2 = "https://chamsko.pl" + imgSrc2;
            }

            return imgFinal2;
         case 5:
            Node a = el.getElementsByTag("img").first();
            String imgFinal = null;
            if(a != null) {
               String imgSrc = a.attr("src");
               imgFinal = "https://faktopedia.pl" + imgSrc;
            }

            return imgFinal;
         case 6:
            Element a2 = el.getElementsByClass("").first();
            Node img5 = null;
            if(a2 != null) {
               img5 = a2.getElementsByTag("img").first();
            }

            String imageUrl5 = null;
            if(img5 != null) {
               imageUrl5 = img5.attr("src");
            }

            return imageUrl5;
         case 7:
            String imageUrl6 = null;
            // Only articles without an article-elements block are treated as single-media posts;
            // getMovieUrl applies the same guard for site 7, so both methods agree on which posts
            // they handle.
            if(el.getElementsByClass("article-elements").isEmpty()) {
               Element imgDiv2 = el.getElementsByClass("article-media-image").first();
               Node img6 = null;
               if(imgDiv2 != null) {
                  img6 = imgDiv2.getElementsByTag("img").first();
               } else {
                  Node playerTag = el.getElementsByTag("videoplyr").first();
                  if(playerTag != null) {
                     // The player's :options attribute holds JSON; Gson throws JsonSyntaxException
                     // if it is malformed and IllegalStateException if the top level is not an
                     // object, and neither is caught here.
                     String optionsJson = playerTag.attr(":options");
                     if(!StringUtils.isEmpty(optionsJson)) {
                        JsonObject jsonObject = JsonParser.parseString(optionsJson).getAsJsonObject();
                        JsonElement posterElement = jsonObject.get("poster");
                        if(posterElement != null && !posterElement.isJsonNull()) {
                           imageUrl6 = posterElement.getAsString();
                        }
                     }
                  }
               }

               // Reached only when the media-image block was found, so an img there wins; the JSON
               // poster path sets imageUrl6 only in the other branch.
               if(img6 != null) {
                  imageUrl6 = img6.attr("src");
               }
            }

             return imageUrl6;
         case 8:
            String imageUrl7 = null;
            Node img7 = el.getElementsByTag("img").first();
            if(img7 != null) {
                imageUrl7 = img7.attr("src");
            }

            return imageUrl7;
         case 9:
            Element imgDiv3 = el.getElementsByClass("itemitem").first();
            Node img8 = null;
            if(imgDiv3 != null) {
               img8 = imgDiv3.getElementsByTag("img").first();
            }

            String imageUrl8 = null;
            if(img8 != null) {
               imageUrl8 = img8.attr("src");
            }

             return imageUrl8;
         case 10:
            String imageUrl9 = null;
            Node img9 = el.getElementsByClass("img-responsive").first();
            if(img9 != null) {
                // The real image address is in the lazy-load attribute data-original rather than
                // src.
                imageUrl9 = img9.attr("data-original");
            }

            return imageUrl9;
         case 11:
            Node img10 = el.getElementsByTag("img").first();
            String imageUrl10 = null;
            if(img10 != null) {
               if(img10.attr("src").startsWith("/")) {
                  imageUrl10 = "" + img10.attr("src");
               } else {
                  imageUrl10 = img10.attr("src");
               }
            }

            return imageUrl10;
         case 12:
            Element figure = el.getElementsByTag("figure").first();
            String imageUrl11 = null;
            if(figure != null) {
                // An element classed full-image is preferred; otherwise the player's poster stands
                // in as the image, and getGifUrl reads the same poster when it ends in gif.
                Node img11 = figure.getElementsByClass("full-image").first();
                if(img11 != null) {
                    imageUrl11 = img11.attr("src");
                } else {
                    Node player = figure.getElementsByTag("player").first();
                    if(player != null) {
                        imageUrl11 = player.attr("poster");
                    }
                }
            }

            return imageUrl11;
         case 13:
            Node img12 = el.getElementsByTag("img").first();
            String imageUrl12 = null;
            if(img12 != null) {
               String src = img12.attr("src");
               imageUrl12 = "https://mistrzowie.org" + src;
            }

            return imageUrl12;
         case 14:
            String imgSrc4 = el.getElementsByClass("").attr("src");
            String imageUrl13 = null;
            if(imgSrc4 != null && !imgSrc4.isEmpty()) {
               imageUrl13 = "" + imgSrc4;
            }

            return imageUrl13;
         case 15:
            // Reads the img inside noscript, the fallback markup that holds a plain src when
            // scripts do not run.
            Element noscript = el.getElementsByTag("noscript").first();
            String imageUrl14 = null;
            if(noscript != null) {
               Node img13 = noscript.getElementsByTag("img").first();
               if(img13 != null) {
                  imageUrl14 = img13.attr("src");
               }
            }

            return imageUrl14;
         case 16:
            String imageUrl15 = null;
            Node img14 = el.getElementsByTag("img").first();
            if(img14 != null) {
               String imageUrlRaw = img14.attr("src");
               if(StringUtils.isNotBlank(imageUrlRaw)) {
                  imageUrl15 = "https://retro.pewex.pl" + imageUrlRaw;
               }
            }

            return imageUrl15;
         case 17:
            Node div = el.getElementsByClass("pic_download_button").first();
            // The download button's href is used as the image URL; null when the button is absent.
            return div != null ? div.attr("href") : null;
         case 18:
            Element imgDiv5 = el.getElementsByClass("item-img").first();
            Node img15 = null;
            if(imgDiv5 != null) {
               img15 = imgDiv5.getElementsByTag("img").first();
            }

            String imageUrl16 = null;
            if(img15 != null) {
               // The address is read from data-king-img-src; absolute values are kept and relative
               // ones get a prefix, while an empty attribute leaves the result null.
               String imgUrl = img15.attr("data-king-img-src");
               if(StringUtils.isNotEmpty(imgUrl)) {
                  if(imgUrl.startsWith("http")) {
                     imageUrl16 = imgUrl;
                  } else {
                     imageUrl16 = "" + imgUrl;
                  }
               }
            }

            return imageUrl16;
         case 19:
            Element imgDiv6 = el.getElementsByClass("tresc").first();
            Node img16 = null;
            Element script = null;
            // An img in the tresc block is returned directly only if its src is absolute and ends
            // in .jpg; anything else falls through to the script search below.
            if(imgDiv6 != null) {
               img16 = imgDiv6.getElementsByTag("img").first();
               if(img16 != null) {
                  String imgSrc = img16.attr("src");
                  if(imgSrc.startsWith("http") && imgSrc.endsWith(".jpg")) {
                     return img16.attr("src");
                  }
               }
            }

            script = el.getElementsByTag("script").first();
            String jpg = null;
            if(script != null) {
               // The first script of the post and the .jpg extension are handed to the inherited
               // findMediaUrl helper, whose result is returned as is.
               jpg = this.findMediaUrl(".jpg", script);
            }

            return jpg;
         case 20:
            Element imgDiv7 = el.getElementsByClass("").first();
            Node img17 = null;
            if(imgDiv7 != null) {
               img17 = imgDiv7.getElementsByTag("img").first();
               if(img17 != null) {
                  // An inline img wins immediately; only without one is the video's poster used as
                  // the image.
                  return img17.attr("src");
               }
            }

            Node video = el.getElementsByTag("video").first();
            String imageUrl17 = null;
            if(video != null) {
               imageUrl17 = video.attr("poster");
            }

            return imageUrl17;
         case 21:
            // Two layouts are handled: an imageitself img, read from src or else from srcset, or
            // an embedded iframe whose src is passed to the inherited findInScripts helper
            // together with the .jpg extension.
            Node img18 = el.getElementsByClass("imageitself").first();
            String imageUrl18 = null;
            if(img18 != null) {
               String imageUrlRaw = img18.attr("src");
               if(StringUtils.isNotEmpty(imageUrlRaw)) {
                  imageUrl18 = imageUrlRaw;
               } else {
                    // With srcset "a.jpg 320w, b.jpg 640w" the split gives two entries, the second
                    // is trimmed to "b.jpg 640w" and cut before its space to "b.jpg"; with one
                    // entry the first is used, and an empty srcset leaves null.
                    imageUrlRaw = img18.attr("srcset");
                    String[] srcsetArr = StringUtils.split(imageUrlRaw, ",");
                    // Each srcset entry is a URL followed by its size descriptor.
                    if(srcsetArr.length > 1) {
                        imageUrl18 = StringUtils.substringBefore(srcsetArr[1].trim(), " ");
                    } else if(srcsetArr.length > 0) {
                        imageUrl18 = StringUtils.substringBefore(srcsetArr[0].trim(), " ");
                    }
               }
            } else {
               String imgSrc = el.getElementsByTag("iframe").attr("src");
               // jsoup returns an empty string when no iframe has a src, so that case skips the
               // script search and returns null.
               if(StringUtils.isNotEmpty(imgSrc)) {
                  String imgUrl = findInScripts(imgSrc, ".jpg");
                  imageUrl18 = imgUrl;
               }
            }

            return imageUrl18;
      }

      // Reached by every site without a case in the switch above.
      return null;
   }

    /**
     * Only sites 6, 7 and 22 are handled here; every other index defers to PageScraper.getText.
     */
    @Override
    public String getText(Element el) {
        String text = null;

        switch (siteIndex) {
            case 6:
                Element dowcipDiv = el.getElementsByClass("dowcip").first();
                if(dowcipDiv != null) {
                    text = dowcipDiv.text();
                }

                return text;
            // Site 7 always reports no text, overriding whatever the base class would extract.
            case 7:
                return null;
            case 22:
                Element textDiv = el.getElementsByClass("wpis-tresc").first();
                if(textDiv != null) {
                    // ownText keeps only the block's direct text and leaves out text of nested
                    // elements, unlike text() used in the other branches.
                    text = textDiv.ownText();
                }

                return text;
        }

        return super.getText(el);
    }

   /**
    * Returns a post's title-like text, usually the text of one child element, and null when that
    * element is missing; several branches also turn blank text into null.
    */
   @Override
   public final String getDescription(Element el) {
      switch(siteIndex) {
         case 0:
            Element p = el.getElementsByTag("").first();
            String description = null;
            if(p != null) {
                String descriptionRaw = p.text();
                // isNotBlank rejects whitespace-only text, so a post with an empty caption yields
                // null rather than spaces.
                if(StringUtils.isNotBlank(descriptionRaw)) {
                    description = descriptionRaw;
                }
            }

            return description;
         case 1:
            Element descDiv = el.getElementsByTag("").first();
            String description2 = null;
            if(descDiv != null) {
               description2 = descDiv.text();
            }

            return description2;
         case 2:
            Element titleDiv = el.getElementsByClass("c-entry__title").first();
            String description3 = null;
            if(titleDiv != null) {
               description3 = titleDiv.text();
            }

            return description3;
         case 3:
            Element divP = el.getElementsByTag("").first();
            String description4 = null;
            if(divP != null) {
               String descRaw = divP.text();
               if(StringUtils.isNotBlank(descRaw)) {
                  description4 = descRaw;
               }
            }

            return description4;
         case 4:
            String description5 = null;
            // The null guard on el only protects this branch; branches without it dereference el
            // directly.
            if(el != null) {
               Element p2 = el.getElementsByTag("").first();
               if(p2 != null) {
                  description5 = p2.text();
               }
            }

            return description5;
         case 5:
            Element paragraph2 = el.getElementsByClass("pic_title").first();
            String description6 = null;
            if(paragraph2 != null) {
               description6 = paragraph2.text();
            }

            return description6;
         case 6:
            String description7 = null;
            Element paragraph3 = el.getElementsByClass("pictitle").first();
            if(paragraph3 != null) {
                description7 = paragraph3.text();
            }

            return description7;
         case 7:
            Element a = el.getElementsByTag("").first();
            String description8 = null;
            if(a != null) {
               Element h3 = a.getElementsByTag("").first();
               if(h3 != null) {
                  description8 = h3.text();
               }
            }

            return description8;
         case 8:
            String description9 = null;
            if(el != null) {
               Element div2 = el.getElementsByClass("title").first();
               if(div2 != null) {
                  description9 = div2.text();
               }
            }

            return description9;
         case 9:
            String description10 = null;
            Element h22 = el.getElementsByTag("").first();
            if(h22 != null) {
               description10 = h22.text();
            }

            return description10;
         case 10:
            String description11 = null;
            if(el != null) {
               Element div3 = el.getElementsByClass("").first();
               if(div3 != null) {
                     description11 = div3.text();
               }
            }

            return description11;
         case 11:
            String description12 = null;
            if(el != null) {
               Element div4 = el.getElementsByTag("").first();
                if(div4 != null) {
                    description12 = div4.text();
                }
            }

            return description12;
         case 12:
             Element value = el.getElementsByTag("").first();
             String str = null;
             if(value != null) {
                 str = value.text();
             }

             return str;
         case 13:
            String description13 = null;
            if(el != null) {
               Element p4 = el.getElementsByTag("").first();
               if(p4 != null) {
                  description13 = p4.text();
               }
            }

            return description13;
         case 14:
            String description14 = null;
            if(el != null) {
               Element h4 = el.getElementsByTag("").first();
               if(h4 != null) {
                  description14 = h4.text();
               }
            }

            return description14;
         case 15:
            String description15 = null;
            Node img = el.getElementsByTag("img").first();
            if(img != null) {
               // This site's description comes from an attribute of the first img rather than from
               // element text.
               description15 = img.attr("");
            }

            return description15;
         case 16:
            Element mainDiv = el.getElementsByTag("").first();
            String description16 = null;
            if(mainDiv != null) {
                String s = mainDiv.text();
               if(StringUtils.isNotBlank(s)) {
                  description16 = s;
               }
            }

            return description16;
         case 17:
            return null;
         case 18:
            Element body = el.getElementsByTag("").first();
            String description17 = null;
            if(body != null) {
               description17 = body.text();
            }

            return description17;
         case 19:
            Element p3 = el.getElementsByTag("").first();
            String description18 = null;
            if(p3 != null) {
               description18 = p3.text();
            }

            return description18;
         case 20:
            String description19 = null;
            if(el != null) {
               Element h5 = el.getElementsByTag("").first();
               if(h5 != null) {
                  description19 = h5.text();
               }
            }

            return description19;
         case 21:
            String description20 = null;
            if(el != null) {
               Element h6 = el.getElementsByClass("absurdtitlespan").first();
               if(h6 != null) {
                  description20 = h6.text();
               }
            }

            return description20;
      }

      // Indices above 21 and any site without a case return no description.
      return null;
   }

   /**
    * Only sites 5, 16, 19 and 21 produce a subtitle; every other index returns null, either
    * through its case or the trailing return.
    */
   @Override
   public final String getSubtitle(Element el) {
      switch(siteIndex) {
         case 0:
            return null;
         case 1:
            return null;
         case 2:
            return null;
         case 3:
            return null;
         case 4:
            return null;
         case 5:
            Element subtitleDiv = el.getElementsByClass("pic_description").first();
            String subtitle = null;
            if(subtitleDiv != null) {
               subtitle = subtitleDiv.text();
            }

            return subtitle;
         case 6:
            return null;
         case 7:
            return null;
         case 8:
            return null;
         case 9:
            return null;
         case 10:
            return null;
         case 11:
            return null;
         case 12:
            return null;
         case 13:
            return null;
         case 14:
            return null;
         case 15:
            return null;
         case 16:
            Element p = el.getElementsByTag("").first();
            String subtitle3 = null;
            if(p != null) {
                String str = p.text();
               if(StringUtils.isNotBlank(str)) {
                  subtitle3 = str;
               }
            }

            return subtitle3;
         case 17:
            return null;
         case 18:
            return null;
         case 19:
            // Uses the same tresc block in which getImageUrl looks for this site's inline img, so
            // the subtitle is all the text of that block.
            Element subtitleDiv2 = el.getElementsByClass("tresc").first();
            String subtitle4 = null;
            if(subtitleDiv2 != null) {
               subtitle4 = subtitleDiv2.text();
            }

            return subtitle4;
         case 20:
            return null;
         case 21:
            String subtitle5 = null;
            if(el != null) {
               Element subtitleDiv3 = el.getElementsByClass("absurddesc").first();
               if(subtitleDiv3 != null) {
                  String subStr = subtitleDiv3.text();
                  // Text containing three dots is dropped as well as empty text, so the site's
                  // cut-off teasers do not become subtitles.
                  if(!subStr.isEmpty() && !subStr.contains("...")) {
                     subtitle5 = subtitleDiv3.text();
                  }
               }
            }

            return subtitle5;
      }

      return null;
   }

   /**
    * Only site 14 expands a post into gallery slides; all other indices use the inherited
    * behaviour.
    */
   @Override
   public List<ParsedItem> getGallery(Element el, ServiceSource category, CacheSerializer cacheSerializer) {
      switch(siteIndex) {
         case 14:
            Element mklrDiv = el.getElementsByClass("gallery_pics_count").first();
            // A post without the picture-count marker is not a gallery, signalled by null, whereas
            // a gallery without a link gives an empty list; callers can tell the two apart.
            if(mklrDiv == null) {
                return null;
            } else {
                String str = getLinkUrl(el);
                if(str == null) {
                    return Collections.emptyList();
                } else if(cacheSerializer == null) {
                    return parseSlides(str, category);
                } else {
                    // The cache key is the MD5 of the gallery link, so the same gallery reached
                    // from different listing pages shares one entry.
                    String urlHash = AppUtils.md5(str);
                    Cache ramCache = MediaDataCache.imageGalleryCache;
                    if(ramCache == null) {
                        // Fails fast when the shared gallery cache was never set up, instead of
                        // parsing without caching.
                        throw new IllegalStateException("Cache has not been initialized");
                    }
                    List<ParsedItem> galleryItems2 = (List)ramCache.get(urlHash);
                    // On a cache miss the gallery page is fetched and parsed; the result is then
                    // stored, including an empty list from a failed fetch.
                    if(galleryItems2 == null) {
                        galleryItems2 = parseSlides(str, category);

                        String urlHash2 = AppUtils.md5(str);
                        Cache ramCache2 = MediaDataCache.imageGalleryCache;
                        if(ramCache2 == null) {
                            throw new IllegalStateException("Cache has not been initialized");
                        }
                        // put takes the value first and the key second.
                        ramCache2.put(galleryItems2, urlHash2);
                    }

                    return galleryItems2;
                }
            }
         default:
            return super.getGallery(el, category, cacheSerializer);
      }
   }

    /**
     * Fetches a gallery page and turns each rsSlideContent slide into a ParsedItem with the given
     * category, title and description. A slide becomes an IMAGE when its img src ends in .jpg and
     * a MOVIE when it has a source tag; slides with neither are skipped. Any IOException from the
     * fetch gives an immutable empty list instead of a partial one.
     */
    public static List<ParsedItem> parseSlides(String galleryUrl, ServiceSource category) {
        List<ParsedItem> galleryItems = new LinkedList<>();

        try {
            Document document = PageScraper.fetchDocument(galleryUrl);
            List<Element> slides = document.getElementsByClass("rsSlideContent");

            for(Element slide : slides) {
                ParsedItem parsedItem = new ParsedItem();
                parsedItem.category = category;

                Element titleDiv = slide.getElementsByTag("").first();
                String title = null;
                if(titleDiv != null) {
                    title = titleDiv.text();
                }

                parsedItem.title = title;
                Element descriptionDiv = slide.getElementsByTag("").first();
                String description = null;
                if(descriptionDiv != null) {
                    description = descriptionDiv.text();
                }

                parsedItem.description = description;

                Node img = slide.getElementsByTag("img").first();

                // Only .jpg sources count; a slide whose img is another format is not added unless
                // it also has a video source below.
                if(img != null && img.attr("src").endsWith(".jpg")) {
                    parsedItem.imageUrl = "" + img.attr("src");
                    parsedItem.type = ItemType.IMAGE;
                    galleryItems.add(parsedItem);
                }

                Node movie = slide.getElementsByTag("source").first();

                if(movie != null) {
                    parsedItem.movieUrl = movie.attr("src");
                    parsedItem.type = ItemType.MOVIE;
                    // A slide with both a .jpg and a video source reuses the same object, which is
                    // then retyped to MOVIE; the contains check stops it from being added a second
                    // time.
                    if(!galleryItems.contains(parsedItem)) {
                        galleryItems.add(parsedItem);
                    }
                }
            }
        } catch(IOException e) {
            return Collections.emptyList();
        }

        return galleryItems;
    }

   /**
    * Returns a video id for embedded players, usually by passing the first iframe's src to
    * PageScraper.extractYoutubeId; null when the site or post has no embed.
    */
   @Override
   public final String getYoutubeId(Element el) {
      switch(siteIndex) {
         case 0:
            Element playVideoSpan = el.getElementsByClass("play-video").first();
            if(playVideoSpan != null) {
               // The play-video marker means the listing holds only a preview, so the post's own
               // page from getLinkUrl is fetched and its iframe read; a fetch error is swallowed
               // and gives null.
               String link = this.getLinkUrl(el);

               try {
                  Document doc = PageScraper.fetchDocument(link);
                  Element div = doc.getElementsByClass("item-inner").first();
                  if(div != null) {
                     Node iframe = div.getElementsByTag("iframe").first();
                     if(iframe != null) {
                        return PageScraper.extractYoutubeId(iframe.attr("src"));
                     }
                  }
               } catch (IOException e) {
               }
            }

            return null;
         case 1:
            Node iframe = el.getElementsByTag("iframe").first();
            String youtubeId = null;
            if(iframe != null) {
                youtubeId = PageScraper.extractYoutubeId(iframe.attr("src"));
            }

            return youtubeId;
         case 2:
            Node iframe2 = el.getElementsByTag("iframe").first();
            String youtubeId2 = null;
            if(iframe2 != null) {
                youtubeId2 = PageScraper.extractYoutubeId(iframe2.attr("src"));
            }

            return youtubeId2;
         case 3:
            return null;
         case 4:
            Node iframe3 = el.getElementsByTag("iframe").first();
            String youtubeId3 = null;
            if(iframe3 != null) {
                youtubeId3 = PageScraper.extractYoutubeId(iframe3.attr("src"));
            }

            return youtubeId3;
         case 5:
            Node iframe4 = el.getElementsByTag("iframe").first();
            String youtubeId4 = null;
            if(iframe4 != null) {
                youtubeId4 = PageScraper.extractYoutubeId(iframe4.attr("src"));
            }

            return youtubeId4;
         case 6:
            Node iframe5 = el.getElementsByTag("iframe").first();
            String youtubeId5 = null;
            if(iframe5 != null) {
                youtubeId5 = PageScraper.extractYoutubeId(iframe5.attr("src"));
            }

            return youtubeId5;
         case 7:
            return null;
         case 8:
            return null;
         case 9:
            // jsoup's Elements.attr gives an empty string, never null, when no iframe has a src,
            // so extractYoutubeId is always called here.
            String iframeSrc6 = el.getElementsByTag("iframe").attr("src");
            String youtubeId6 = null;
            if(iframeSrc6 != null) {
                youtubeId6 = PageScraper.extractYoutubeId(iframeSrc6);
            }

            return youtubeId6;
         case 10:
            return null;
         case 11:
            return null;
         case 12:
             Node iframe7 = el.getElementsByTag("iframe").first();
             String id = null;
             if(iframe7 != null) {
                 id = PageScraper.extractYoutubeId(iframe7.attr("src"));
             } else {
                 // Older posts embed the player with an embed tag instead of an iframe, so that
                 // src is tried when no iframe exists.
                 Node embed = el.getElementsByTag("embed").first();
                 if(embed != null) {
                     id = PageScraper.extractYoutubeId(embed.attr("src"));
                 }
             }

             return id;
         case 13:
            return null;
         case 14:
            Node iframe8 = el.getElementsByTag("iframe").first();
            String youtubeId7 = null;
            if(iframe8 != null) {
                youtubeId7 = PageScraper.extractYoutubeId(iframe8.attr("src"));
            }

            return youtubeId7;
         case 15:
            return null;
         case 16:
            Node iframe9 = el.getElementsByTag("iframe").first();
            String youtubeId8 = null;
            if(iframe9 != null) {
                youtubeId8 = PageScraper.extractYoutubeId(iframe9.attr("src"));
            }

            return youtubeId8;
         case 17:
            return null;
         case 18:
            return null;
         case 19:
            String iframeSrc10 = el.getElementsByTag("iframe").attr("src");
            String youtubeId9 = null;
            if(iframeSrc10 != null) {
                youtubeId9 = PageScraper.extractYoutubeId(iframeSrc10);
            }

            return youtubeId9;
         case 20:
            Node iframe11 = el.getElementsByTag("iframe").first();
            String youtubeId10 = null;
            if(iframe11 != null) {
               youtubeId10 = PageScraper.extractYoutubeId(iframe11.attr("src"));
            }

            return youtubeId10;
         case 21:
            return null;
      }

      return null;
   }

   /**
    * Only sites 10 and 12 report an animated GIF; all other indices return null.
    */
   @Override
   public final String getGifUrl(Element el) {
      switch(siteIndex) {
         case 0:
            return null;
         case 1:
            return null;
         case 2:
            return null;
         case 3:
            return null;
         case 4:
            return null;
         case 5:
            return null;
         case 6:
            return null;
         case 7:
            return null;
         case 8:
            return null;
         case 9:
            return null;
         case 10:
            Node div = el.getElementsByClass("img-responsive").first();
            String gifUrl = null;
            if(div != null) {
                String gifUrlRaw = div.attr("data-gif");
               // The literal value none marks a missing GIF, so it is treated like an empty
               // attribute.
               if(!gifUrlRaw.isEmpty() && !gifUrlRaw.contentEquals("none")) {
                  gifUrl = gifUrlRaw;
               }
            }

            return gifUrl;
         case 11:
            return null;
         case 12:
            Element player = el.getElementsByTag("player").first();
            String gifUrl2 = null;
            if(player != null) {
                String urlRaw = player.attr("poster");
               // The player's poster counts as a GIF only when it ends in gif; getImageUrl may
               // also return this poster for the same post.
               if(urlRaw.endsWith("gif")) {
                  gifUrl2 = urlRaw;
               }
            }

            return gifUrl2;
         case 13:
            return null;
         case 14:
            return null;
         case 15:
            return null;
         case 16:
            return null;
         case 17:
            return null;
         case 18:
            return null;
         case 19:
            return null;
         case 20:
            return null;
         case 21:
            return null;
      }

      return null;
   }

   /**
    * Only site 3 returns a value, read from the data-gif attribute of a gif_player element; blank
    * values become null.
    */
   @Override
   public final String getIframeUrl(Element el) {
      switch(siteIndex) {
         case 0:
            return null;
         case 1:
            return null;
         case 2:
            return null;
         case 3:
            Element div = el.getElementsByClass("gif_player").first();
            String url = null;
            if(div != null) {
                String urlRaw = div.attr("data-gif");
               if(StringUtils.isNotBlank(urlRaw)) {
                  url = urlRaw;
               }
            }

            return url;
         case 4:
            return null;
         case 5:
            return null;
         case 6:
            return null;
         case 7:
            return null;
         case 8:
            return null;
         case 9:
            return null;
         case 10:
            return null;
         case 11:
            return null;
         case 12:
            return null;
         case 13:
            return null;
         case 14:
            return null;
         case 15:
            return null;
         case 16:
            return null;
         case 17:
            return null;
         case 18:
            return null;
         case 19:
            return null;
         case 20:
            return null;
         case 21:
            return null;
      }

      return null;
   }

   /**
    * Returns a direct video address for a post; several branches need extra work, such as a token
    * request, a fetch of an embedded page or a script search. Most sites return null.
    */
   @Override
   public final String getMovieUrl(Element el) {
      switch(siteIndex) {
         case 0:
            return null;
         case 1:
            return null;
         case 2:
            return null;
         case 3:
            return null;
         case 4:
            return "";
         case 5:
            return null;
         case 6:
            return null;
         case 7:
            String movieUrl = null;
            // Uses the same article-elements guard as getImageUrl for site 7, so only single-media
            // articles report a movie.
            if(el.getElementsByClass("article-elements").isEmpty()) {
               Node playerTag = el.getElementsByTag("videoplyr").first();
               if(playerTag != null) {
                  movieUrl = playerTag.attr("video_url");
               }
            }

            return movieUrl;
         case 8:
            return null;
         case 9:
            return null;
         case 10:
            return null;
         case 11:
            // The first iframe's src is returned as the movie URL; jsoup yields an empty string
            // when no iframe has one.
            return el.getElementsByTag("iframe").attr("src");
         case 12:
            Element figure = el.getElementsByTag("figure").first();
            String movieUrl2 = null;
            if(figure != null) {
                Node player = figure.getElementsByTag("player").first();
                if(player != null) {
                    // The player element stores its video address in a source attribute.
                    movieUrl2 = player.attr("source");
                }
            }

            return movieUrl2;
         case 13:
            return null;
         case 14:
            return null;
         case 15:
            return null;
         case 16:
            return null;
         case 17:
            return null;
         case 18:
            return null;
         case 19:
            Element script = el.getElementsByTag("script").first();

            String extractedWEBMUrl = null;
            if(script != null) {
               // Each post with a video match triggers a separate token request, so a listing with
               // many videos makes many extra fetches.
               String tempVideoUrl = this.findMediaUrl("", script);
               if(tempVideoUrl != null) {
                  String extraParameter = "";

                  try {
                     String extraParameterRaw = PageScraper.fetchDocument("https://sadistic.pl/ajax/token").text();
                      // The token is appended only if it is shorter than 400 characters; a longer
                      // body or a failed fetch leaves the URL without it.
                      if(extraParameterRaw != null && extraParameterRaw.length() < 400) {
                         extraParameter = extraParameterRaw;
                     }
                  } catch (IOException e) {
                  }

                  extractedWEBMUrl = tempVideoUrl + extraParameter;
               }
            }

            return extractedWEBMUrl;
         case 20:
            Node iframe = el.getElementsByTag("iframe").first();
            String realWgrUrl = null;
            String extractedWGRUrl = null;
            if(iframe != null) {
               String iframeSrc = iframe.attr("src");
               if(StringUtils.isNotEmpty(iframeSrc)) {
                  // The iframe src is relative, so the site root is prefixed before the embedded
                  // player page is fetched for its first video source.
                  realWgrUrl = "https://ujarani.com" + iframeSrc;

                  try {
                     Document doc = PageScraper.fetchDocument(realWgrUrl);
                     Element video = doc.getElementsByTag("video").first();
                     if(video != null) {
                        Node source = video.getElementsByTag("source").first();
                        if(source != null) {
                           extractedWGRUrl = source.attr("src");
                        }
                     }
                  } catch (IOException e) {
                      // On a fetch error the result is still null at this point, so the post
                      // reports no movie.
                      return extractedWGRUrl;
                  }
               }
            }

            return extractedWGRUrl;
         case 21:
            String iframeSrc = el.getElementsByTag("iframe").attr("src");
            String videoWgranePlUrl = null;
            if(StringUtils.isNotBlank(iframeSrc)) {
               String wgraneUrl = findInScripts(iframeSrc, "");
               if(wgraneUrl != null) {
                  // A found address whose host runs straight into the video path without a slash
                  // is rewritten to insert one; other addresses are returned unchanged.
                  if(wgraneUrl.startsWith("https://sg.wgrane.plvideo/")) {
                     videoWgranePlUrl = wgraneUrl.replace("https://sg.wgrane.plvideo", "https://sg.wgrane.pl/video");
                  } else {
                     videoWgranePlUrl = wgraneUrl;
                  }
               }
            }

            return videoWgranePlUrl;
      }

      return null;
   }
}
