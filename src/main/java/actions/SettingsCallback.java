/*
 * Runs one preference operation per kind. Kind 0 sets the store's name to "preferences" through
 * the static setter, and every other kind clears the store. Each returns Unit.
 */
package actions;

import kotlin.jvm.functions.Function0;

import runtime.Unit;

import preferences.PreferenceStore;

public final class SettingsCallback implements Function0 {
    public final int kind;
    public final PreferenceStore settings;

    public SettingsCallback(PreferenceStore settings, int kind) {
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                PreferenceStore.setName(settings, "preferences");
                return Unit.INSTANCE;
            case 1:
                settings.clear();
                return Unit.INSTANCE;
            default:
                settings.clear();
                return Unit.INSTANCE;
        }
    }
}
