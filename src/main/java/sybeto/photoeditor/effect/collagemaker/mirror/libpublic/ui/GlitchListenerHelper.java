/*
 * Static notification entry points for glitch and leak seek bar progress and drag end, each taking
 * a GlitchPanel listener, the resource and a progress value; all four bodies are empty.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.ui;

import resource.GlitchRes;
import resource.LeakRes;

public abstract class GlitchListenerHelper {
    public static void notifyGlitchProgress(GlitchPanel.GlitchPanelListener listener, GlitchRes glitchRes, int progress) {

    }

    public static void notifyGlitchProgressStop(GlitchPanel.GlitchPanelListener listener, GlitchRes glitchRes, int progress) {

    }

    public static void notifyLeakProgress(GlitchPanel.GlitchPanelListener listener, LeakRes leakRes, int progress) {

    }

    public static void notifyLeakProgressStop(GlitchPanel.GlitchPanelListener listener, LeakRes leakRes, int progress) {

    }
}
