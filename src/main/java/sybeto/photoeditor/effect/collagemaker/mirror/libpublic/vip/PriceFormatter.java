package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip;

import android.content.Context;

/**
 * Price text for the VIP screens.
 */
class PriceFormatter {

    /** The cached store price of the product, or the default price before any query answered. */
    static String formatPrice(Context context, String productId) {
        // The text as the manager gives it, unchanged.
        return VipManager.getSubPrice(context, productId);
    }
}
