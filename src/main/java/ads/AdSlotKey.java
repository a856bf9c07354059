/*
 * Identifies a banner slot by placement and by a banner size in dp, computed from the screen width
 * minus the list's padding and margin. equals and hashCode use only placement and size, so keys
 * with the same placement built on screens of different widths become separate map entries in
 * AdManager.
 */
package ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

import com.dalvevex.obrazkowo.R;

import app.util.AppUtils;

import java.util.Objects;

public final class AdSlotKey {
   public final AdNetwork network;
   public final AdPlacement placement;
   public final Size size;

   public AdSlotKey(AdNetwork network, AdPlacement placement, Context context) {
      Objects.requireNonNull(network, "SCIN_KP_20220718180950");
      Objects.requireNonNull(placement, "SCIN_KP_20220718180950");
      Objects.requireNonNull(context, "SCIN_KP_20220719215842");
      this.network = network;
      this.placement = placement;
      int margin = (int)context.getResources().getDimension(R.dimen.media_list_view_margin);
      // Padding and margin on both sides are summed in px and then converted to dp.
      int insetDp = AppUtils.pxToDp(context, (int)context.getResources().getDimension(R.dimen.media_list_view_padding) * 2 + margin * 2);
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // Screen width in dp, truncated to an int.
      int screenWidthDp = (int)(metrics.widthPixels / metrics.density);
      int availableWidth = screenWidthDp - insetDp;
      // pick a standard banner size that fits the available width (dp)
      Size slotSize;
      // Depends on declaration order in AdPlacement: ordinals 0-2 are the rectangle placements and
      // 3-6 the strip banners; the default covers any other ordinal.
      switch(placement.ordinal()) {
      case 0:
      case 1:
      case 2:
         // Example: 420 dp available gives 400x280, 360 gives 360x280, 320 gives 320x250, and 280
         // gives 300x250 even though only 280 dp are available.
         if (availableWidth >= 400) {
            slotSize = new Size(400, 280);
         } else if (availableWidth >= 336) {
            slotSize = new Size(availableWidth, 280);
         } else if (availableWidth >= 300) {
            slotSize = new Size(availableWidth, 250);
         } else {
            slotSize = new Size(300, 250);
         }
         break;
      case 3:
      case 4:
      case 5:
      case 6:
         // Example: 800 dp gives 800x90, 500 gives 500x60, 320 gives 320x50, and 280 gives 234x50.
         if (availableWidth >= 970) {
            slotSize = new Size(availableWidth, 90);
         } else if (availableWidth >= 728) {
            slotSize = new Size(availableWidth, 90);
         } else if (availableWidth >= 468) {
            slotSize = new Size(availableWidth, 60);
         } else if (availableWidth >= 300) {
            slotSize = new Size(availableWidth, 50);
         } else {
            slotSize = new Size(234, 50);
         }
         break;
      default:
         slotSize = new Size(320, 100);
      }

      this.size = slotSize;
   }

   /**
    * Compares by enum value; a null argument throws NullPointerException.
    */
   public final boolean isPlacement(AdPlacement other) {
      Objects.requireNonNull(other, "SCIN_KP_20220718175758");
      return this.placement.equals(other);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other instanceof AdSlotKey) {
            AdSlotKey otherKey = (AdSlotKey)other;
            if (this.placement == otherKey.placement && this.size.equals(otherKey.size)) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Matches equals: both use placement and size only.
      return Objects.hash(this.placement, this.size);
   }
}
