/*
 * Maps a small integer to one fixed button label and draws it as a Compose Text. Each label's
 * string is passed through AppUtils.translate by way of the private displayText extension before
 * it is shown. StepButtonContent implements ButtonLabel, so a caller invokes it and the stored
 * index picks the branch. The companion holds one ready instance for each index from 0 to 27, so
 * callers choose a label by name rather than by number.
 */
package app.route

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.AppUtils

// Button label content; the index selects which label is shown.
class StepButtonContent(val index: Int) : ButtonLabel {

    /**
     * Emits exactly one Text per call, and the choice depends only on index, so recomposing the
     * same instance always shows the same label.
     */
    @Composable
    override fun invoke(scope: RowScope) {
        // Indexes 0, 6 and 13 share one text, as do 3 and 4; they differ only as separate
        // instances. Any index outside 0 to 26, negative ones included, reaches the else branch,
        // so 27 and 100 both show the same last label.
        when (index) {
            0 -> Text(AppUtils.displayText("Devam"))
            1 -> Text(AppUtils.displayText("Noktadayım, devam et"))
            2 -> Text(AppUtils.displayText("🔳 Kamerayı Aç"))
            3 -> Text(AppUtils.displayText("Adımı Atla"))
            4 -> Text(AppUtils.displayText("Adımı Atla"))
            5 -> Text(AppUtils.displayText("🎙 Mikrofon iznini ver"))
            6 -> Text(AppUtils.displayText("Devam"))
            7 -> Text(AppUtils.displayText("🧪 Test: bu adımı geç"))
            8 -> Text(AppUtils.displayText("Anketi Gönder"))
            9 -> Text(AppUtils.displayText("Bitir"))
            10 -> Text(
                AppUtils.displayText("📤 Sonucumu Paylaş (görsel)"),
                Modifier.padding(vertical = 2.dp)
            )
            11 -> Text(
                AppUtils.displayText("🏁 Seansı Bitir"),
                Modifier.padding(vertical = 2.dp)
            )
            12 -> Text(AppUtils.displayText("Yeniden dene"))
            13 -> Text(AppUtils.displayText("Devam"))
            14 -> Text(AppUtils.displayText("🏁 Rotayı Bitir"))
            // Only this label takes the theme's error color; every other branch uses Text's
            // default color.
            15 -> Text(AppUtils.displayText("Bitir ve kaydı sonlandır"), color = MaterialTheme.colorScheme.error)
            16 -> Text(AppUtils.displayText("Sürdür"))
            17 -> Text(AppUtils.displayText("🧪 Test: kapıyı aç (yürümeden geç)"))
            18 -> Text(AppUtils.displayText("Noktadayım, görevi aç"))
            19 -> Text(
                AppUtils.displayText("✓ Görevi Tamamla"),
                Modifier.padding(vertical = 6.dp),
                fontSize = 16.sp
            )
            // Gets the largest font of any branch, 17sp, against 16sp at index 19 and 13sp at 21
            // and 22, and is the only branch that sets a weight.
            20 -> Text(
                AppUtils.displayText("Devam →"),
                Modifier.padding(vertical = 4.dp),
                fontSize = 17.sp,
                fontWeight = O0.k_2.j
            )
            // The emoji is added after displayText, so only the word goes through translation;
            // index 22 does the same.
            21 -> Text("🧪 " + AppUtils.displayText("Rotamı Dene"), fontSize = 13.sp)
            22 -> Text("🗂 " + AppUtils.displayText("İstasyon"), fontSize = 13.sp)
            23 -> Text(AppUtils.displayText("■ Kaydı Durdur"))
            24 -> Text(AppUtils.displayText("🎙 Kaydı Başlat"))
            25 -> Text(AppUtils.displayText("▶ Dinle"))
            26 -> Text(AppUtils.displayText("Tekrar Kaydet"))
            else -> Text(AppUtils.displayText("Kaydı Gönder"))
        }
    }

    /**
     * Instances are created once with the companion and reused wherever that label is needed.
     */
    companion object {
        val continueButton = StepButtonContent(0)

        val tapContinueButton = StepButtonContent(1)

        val openCameraButton = StepButtonContent(2)

        val skipStepButton = StepButtonContent(3)

        val skipStepAltButton = StepButtonContent(4)

        val grantMicButton = StepButtonContent(5)

        val continueAltButton = StepButtonContent(6)

        val testSkipStepButton = StepButtonContent(7)

        val sendSurveyButton = StepButtonContent(8)

        val finishButton = StepButtonContent(9)

        val shareResultButton = StepButtonContent(10)

        val endSessionButton = StepButtonContent(11)

        val retryButton = StepButtonContent(12)

        val continueThirdButton = StepButtonContent(13)

        val endRouteButton = StepButtonContent(14)

        val finishRecordingButton = StepButtonContent(15)

        val resumeButton = StepButtonContent(16)

        val testOpenDoorButton = StepButtonContent(17)

        val openTaskButton = StepButtonContent(18)

        val completeTaskButton = StepButtonContent(19)

        val continueArrowButton = StepButtonContent(20)

        val tryRouteButton = StepButtonContent(21)

        val stationButton = StepButtonContent(22)

        val stopRecordingButton = StepButtonContent(23)

        val startRecordingButton = StepButtonContent(24)

        val listenButton = StepButtonContent(25)

        val rerecordButton = StepButtonContent(26)

        /**
         * Index 27 has no branch of its own and is drawn by the else case.
         */
        val sendRecordingButton = StepButtonContent(27)
    }

    /** The compiled name of the font weight used by index 20. */
    private object O0 { object k_2 { val j = FontWeight.SemiBold } }
}

/** A button's label, drawn in the button's row: the compiled step card hands these to its buttons. */
interface ButtonLabel {
    @Composable
    fun invoke(scope: RowScope)
}

/** The label text through the app's translation table. */
private fun AppUtils.Companion.displayText(text: String) = AppUtils.translate(text)
