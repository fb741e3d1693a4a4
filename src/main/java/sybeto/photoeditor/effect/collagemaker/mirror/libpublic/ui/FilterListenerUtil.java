/*
 * Declares two static helpers that take a filter listener, a filter resource and a progress value;
 * as written, both return without doing anything.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import resource.FilterRes;

public abstract class FilterListenerUtil {
    public static void notifyFilterProgress(FilterView.FilterListener listener, FilterRes item,
                                            int progress) {
    }

    public static void notifyFilterStop(FilterView.FilterListener listener, FilterRes item,
                                        int progress) {
    }
}
