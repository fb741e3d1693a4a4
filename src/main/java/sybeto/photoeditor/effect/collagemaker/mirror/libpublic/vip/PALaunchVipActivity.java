/*
 * Turns the inherited subscription screen into a launch variant: after the parent's setup it swaps
 * in the new-user free-trial label, names the weekly product, and builds two price lines around
 * the product's formatted price.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.vip;

import android.os.Bundle;

import sybeto.photoeditor.effect.collagemaker.mirror.libcommon.R;

public class PALaunchVipActivity extends PAVipActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the label text below is applied after the parent's setup.
        super.onCreate(savedInstanceState);
        freeTrialLabel.setText(R.string.vip_sub_new_user_free);
    }

    @Override
    protected String getProductId() {
        return "sybeto_week_sub";
    }

    @Override
    protected void updatePriceTexts(){
        // Pattern "%s %s%s" puts a space before the price but none after it, so the trailing text
        // must carry its own spacing.
        newUserPriceText.setText(String.format("%s %s%s",
                getResources().getString(R.string.vip_sub_new_user_describe),
                PriceFormatter.formatPrice(this, product),
                getResources().getString(R.string.vip_sub_new_user_describe2)));

        tryPriceText.setText(String.format("%s %s%s",
                getResources().getString(R.string.vip_sub_price_3_free_try),
                PriceFormatter.formatPrice(this, product),
                getResources().getString(R.string.vip_sub_price_week)));
    }
}
