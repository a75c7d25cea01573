/*
 * Declares four callbacks that a listener receives from PatternLockView; two of them carry a list
 * of PatternLockView.Dot values.
 */
package valrodex.arc.ArcCustom.PatternLock.utils;

import valrodex.arc.ArcCustom.PatternLock.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
