/*
 * Composable lambda that draws one button whose click action and content depend on a key from 0 to
 * 4, with any other key using the last layout. Each branch follows the same steps: it skips when
 * the changed mask allows, fetches or creates the click action inside a replaceable group with its
 * own fixed key, then passes that action to ButtonComposables.Button with a content value and
 * fixed flag constants. All of the click actions are built around the same single state object.
 */
package app.route;

import app.i18n.ContentSingletons;

import app.runtime.Composer;

import app.runtime.Empty;

import app.runtime.MutableState;

import app.widgets.ButtonComposables;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

public final class ThemedContentComposable implements Function2 {
    public final int key;
    public final MutableState state;

    /**
     * The key is stored as given with no range check, so any out-of-range key takes the default
     * branch.
     */
    public ThemedContentComposable(int key, MutableState mutableState) {
        this.key = key;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.key) {
            case 0: {
                Composer composerImpl = (Composer) composer;
                // When the low two bits equal 2 and the composer is skipping, nothing has changed,
                // so the group is closed and no button is emitted.
                if ((((Number) changed).intValue() & 3) == 2 && composerImpl.skipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    // Each branch opens its group with its own key, which keeps one branch's
                    // remembered action from being read by another.
                    composerImpl.startReplaceableGroup(-1564157048);
                    Object remembered = composerImpl.rememberedValue();
                    // Empty marks a slot that has not been written yet, so the action is built
                    // once and stored, and later passes reuse the same instance, which gives
                    // Button a stable onClick.
                    if (remembered == Empty.INSTANCE) {
                        remembered = new StateAction(3, this.state);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    composerImpl.endReplaceableGroup();
                    Function0 onClick = (Function0) remembered;
                    composerImpl.setSkipping(false);
                    // Only the click action and the content value vary between branches; the other
                    // slots get null or false, and the two trailing integers are passed through
                    // unchanged in every branch.
                    ButtonComposables.Button(onClick, null, false, null, null, null, null, null, null, ComposableSingletonsGroupA.lambdaB, composerImpl, 805306374, 510);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composerImpl = (Composer) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composerImpl.skipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    composerImpl.startReplaceableGroup(345727395);
                    Object remembered = composerImpl.rememberedValue();
                    if (remembered == Empty.INSTANCE) {
                        // Key 1 builds its action with kind 20 instead of 3; the rest of its flow
                        // matches key 0.
                        remembered = new StateAction(20, this.state);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    composerImpl.endReplaceableGroup();
                    Function0 onClick = (Function0) remembered;
                    composerImpl.setSkipping(false);
                    ButtonComposables.Button(onClick, null, false, null, null, null, null, null, null, ComposableSingletonsGroupE.lambdaF, composerImpl, 805306374, 510);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composerImpl = (Composer) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composerImpl.skipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    composerImpl.startReplaceableGroup(1756553600);
                    Object remembered = composerImpl.rememberedValue();
                    if (remembered == Empty.INSTANCE) {
                        // Key 2 uses kind 24 and passes ColorKeys.primary where the other branches
                        // pass their content.
                        remembered = new StateAction(24, this.state);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    composerImpl.endReplaceableGroup();
                    Function0 onClick = (Function0) remembered;
                    composerImpl.setSkipping(false);
                    ButtonComposables.Button(onClick, null, false, null, null, null, null, null, null, ColorKeys.primary, composerImpl, 805306374, 510);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composerImpl = (Composer) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composerImpl.skipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    composerImpl.startReplaceableGroup(-644660649);
                    Object remembered = composerImpl.rememberedValue();
                    if (remembered == Empty.INSTANCE) {
                        // From key 3 on, the action is a StateUpdateAction; kind 2 writes false
                        // through RouteScreens.writeBoolean.
                        remembered = new StateUpdateAction(2, this.state);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    composerImpl.endReplaceableGroup();
                    Function0 onClick = (Function0) remembered;
                    composerImpl.setSkipping(false);
                    ButtonComposables.Button(onClick, null, false, null, null, null, null, null, null, TypographyKeys.labelStyle, composerImpl, 805306374, 510);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composerImpl = (Composer) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composerImpl.skipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    composerImpl.startReplaceableGroup(-1329959222);
                    Object remembered = composerImpl.rememberedValue();
                    if (remembered == Empty.INSTANCE) {
                        // Kind 15 sets the state to null when the button is clicked.
                        remembered = new StateUpdateAction(15, this.state);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    composerImpl.endReplaceableGroup();
                    Function0 onClick = (Function0) remembered;
                    composerImpl.setSkipping(false);
                    ButtonComposables.Button(onClick, null, false, null, null, null, null, null, null, ContentSingletons.buttonContent, composerImpl, 805306374, 510);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composerImpl = (Composer) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composerImpl.skipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    composerImpl.startReplaceableGroup(-1412897946);
                    Object remembered = composerImpl.rememberedValue();
                    if (remembered == Empty.INSTANCE) {
                        // The default branch uses kind 16, which also sets the state to null, so
                        // key 4 and higher keys differ only in the content shown.
                        remembered = new StateUpdateAction(16, this.state);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    composerImpl.endReplaceableGroup();
                    Function0 onClick = (Function0) remembered;
                    composerImpl.setSkipping(false);
                    ButtonComposables.Button(onClick, null, false, null, null, null, null, null, null, ContentSingletons.notMySensorLabel, composerImpl, 805306374, 510);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
