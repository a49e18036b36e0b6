/*
 * Supplies fixed pieces of text as composable Function2 objects, one shared instance per text.
 * Each instance stores an index, and invoke switches on it to pick a string. It passes that string
 * to M.A2_2.b together with the composer, or calls composer.O() instead when a test on the changed
 * value and composer.A() says so. Most strings go through AppUtils.translate first, and every
 * branch returns Unit.
 */
package app.route;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import ui.Dimens;

public final class DialogTextLambda implements Function2 {
    /**
     * Seventeen shared instances with index 0 to 16; index 16 is served by the default branch.
     */
    public static final DialogTextLambda heightPrompt = new DialogTextLambda(0);
    public static final DialogTextLambda exitActivityPrompt = new DialogTextLambda(1);
    public static final DialogTextLambda calorieInfo = new DialogTextLambda(2);
    public static final DialogTextLambda weightPrompt = new DialogTextLambda(3);
    public static final DialogTextLambda locationMarker = new DialogTextLambda(4);
    public static final DialogTextLambda weightPromptAlt = new DialogTextLambda(5);
    public static final DialogTextLambda heightPromptAlt = new DialogTextLambda(6);
    public static final DialogTextLambda photoWithoutCalibration = new DialogTextLambda(7);
    public static final DialogTextLambda undoWarning = new DialogTextLambda(8);
    public static final DialogTextLambda emptyPlaceholder = new DialogTextLambda(9);
    public static final DialogTextLambda guessPrompt = new DialogTextLambda(10);
    public static final DialogTextLambda beforeRescuePrompt = new DialogTextLambda(11);
    public static final DialogTextLambda routeGuide = new DialogTextLambda(12);
    public static final DialogTextLambda answerPrompt = new DialogTextLambda(13);
    public static final DialogTextLambda finishTrainingPrompt = new DialogTextLambda(14);
    public static final DialogTextLambda remainingTasksNotice = new DialogTextLambda(15);
    public static final DialogTextLambda searchByCodePrompt = new DialogTextLambda(16);
    /**
     * Fixed at construction and read only by the switch in invoke.
     */
    public final int index;

    /**
     * Public, so other indices can be made; any value outside 0 to 15 falls to the default branch
     * and shows the search text.
     */
    public DialogTextLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawChanged) {
        // Throws ClassCastException if the first argument is not a P.p, before any branch runs.
        P.p composer = (P.p) rawComposer;
        // Each index shows one fixed text; the group is skipped when the composer allows it
        switch (this.index) {
            case 0:
                // Only the low two bits of the changed value are tested. For example, 6 & 3 is 2,
                // so the text is skipped when composer.A() is true; 3 & 3 is 3, so the text is
                // drawn whatever A() returns.
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // All translated cases share this call shape: the text first, then null or
                    // zero defaults, the composer, then 0, 0 and 131070.
                    M.A2_2.b(AppUtils.translate("Boy (cm)"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 1:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // Same test and call shape as index 0; only the string differs.
                    M.A2_2.b(AppUtils.translate("Aktiviteyi bitirmek istiyor musunuz?"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 2:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    M.A2_2.b(AppUtils.translate("Kalori için bilgiler"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 3:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // Same string as index 5, so both instances render identical text.
                    M.A2_2.b(AppUtils.translate("Kilo (kg)"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 4:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // Literal text that skips AppUtils.translate, and passes 6 instead of 0 in the
                    // first int after the composer.
                    M.A2_2.b("📍", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 5:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // Repeats the text of index 3.
                    M.A2_2.b(AppUtils.translate("Kilo (kg)"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 6:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // Repeats the text of index 0.
                    M.A2_2.b(AppUtils.translate("Boy (cm)"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 7:
                // The test is written the other way round, but by De Morgan it is the same as the
                // other branches: it skips only when the bits equal 2 and A() is true.
                if ((((Number) rawChanged).intValue() & 3) == 2 && composer.A()) {
                    composer.O();
                } else {
                    M.A2_2.b(AppUtils.translate("Çalışmadan çekil"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 8:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    M.A2_2.b(AppUtils.translate("Bu işlem geri alınamaz: telefondaki tüm kayıtlar ve eşleştirme silinir."), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 9:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // Like index 4, this literal is not translated and passes 6 after the
                    // composer.
                    M.A2_2.b("____", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 10:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    M.A2_2.b(AppUtils.translate("Tahmininiz"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 11:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    M.A2_2.b(AppUtils.translate("Sahaya çıkmadan önce"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 12:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // Longest text in the set, drawn with the same call shape as the short
                    // prompts.
                    M.A2_2.b(AppUtils.translate("Bu rota bir öğretmen/araştırmacı tarafından hazırlanmıştır. Yürürken çevrenize, araç trafiğine ve zemine DİKKAT EDİN; telefonunuza bakarken durun. Kendinizi güvende hissetmediğiniz bir noktaya rota sizi yönlendiriyorsa o görevi atlayın."), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 13:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    M.A2_2.b(AppUtils.translate("Yanıtınız"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 14:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    M.A2_2.b(AppUtils.translate("Antrenmanı bitirmek istiyor musunuz?"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            case 15:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // Same call shape as the other translated prompts.
                    M.A2_2.b(AppUtils.translate("Kalan görevler tamamlanmamış sayılır; toplanan ham veri ve puan kaydedilir."), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
            default:
                if ((((Number) rawChanged).intValue() & 3) != 2 || !composer.A()) {
                    // The only branch that passes Dimens.sp(12) instead of 0L as the fourth
                    // argument, and it changes the trailing ints to 3072 and 131062.
                    M.A2_2.b(AppUtils.translate("Kod ya da grup ara"), null, 0L, Dimens.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
                } else {
                    composer.O();
                }
                return Unit.INSTANCE;
        }
    }
}
