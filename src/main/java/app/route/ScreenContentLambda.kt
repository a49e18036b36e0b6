/*
 * A single composable callable draws either the share button or the profile form. The kind value,
 * fixed at construction, picks which one. Each public constructor packs its arguments into the
 * same seven slots, and invoke casts them back to their real types. On the share side, the slots
 * feed a remembered ShareClickAction that becomes the button's click handler. On the form side,
 * each input reads and writes its MutableState directly, so the caller that owns those states sees
 * every edit.
 */
package app.route

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.recording.RecordingSession
import app.util.AppUtils

/**
 * Kind 0 draws the share button; any other kind draws the profile form.
 * The profile form keeps its text and toggle states in the same slots
 * that the share button uses for its captured values.
 */
@Suppress("UNCHECKED_CAST")
class ScreenContentLambda private constructor(
    val kind: Int,
    val switchState: MutableState<Boolean>,
    val text: MutableState<String>,
    val context: Any,
    val route: Any,
    val onBack: Any,
    val onReset: Any,
    val session: Any,
) {
    /**
     * Profile form constructor: it sets kind to 1 and stores the states by position, so
     * secondMeasurementText lands in context, optInState in route, optInFirstText in onBack,
     * optInSecondText in onReset and errorText in session; invoke reverses exactly this mapping.
     */
    constructor(
        genderState: MutableState<Boolean>,
        firstMeasurementText: MutableState<String>,
        secondMeasurementText: MutableState<String>,
        optInState: MutableState<Boolean>,
        optInFirstText: MutableState<String>,
        optInSecondText: MutableState<String>,
        errorText: MutableState<String>,
    ) : this(
        1,
        genderState,
        firstMeasurementText,
        secondMeasurementText,
        optInState,
        optInFirstText,
        optInSecondText,
        errorText,
    )

    /**
     * Share button constructor: kind is 0 and the real objects go into the Any slots. Because the
     * primary constructor is private, only these two constructors set kind, so kind always matches
     * what the slots hold and the casts in invoke line up.
     */
    constructor(
        context: Context,
        route: RouteModel,
        onBack: (Any?) -> Unit,
        onReset: q2.l_2,
        session: RecordingSession,
        switchState: MutableState<Boolean>,
        text: MutableState<String>,
    ) : this(0, switchState, text, context, route, onBack, onReset, session)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val context = this.context as Context
                val route = this.route as RouteModel
                val onBack = this.onBack as (Any?) -> Unit
                val onReset = this.onReset as q2.l_2
                val session = this.session as RecordingSession
                // Only the five captured objects are keys. Replacing just the switchState or text
                // state objects keeps the earlier action, while a change to any key builds a new
                // ShareClickAction.
                val onClick = remember(context, route, onBack, onReset, session) {
                    ShareClickAction(context, route, onBack, onReset, switchState, session, text)
                }
                Button(onClick = onClick, content = ShareButtonLabels.content)
            }
            else -> {
                val genderState = switchState
                val firstMeasurementText = text
                // These casts are valid because a non-zero kind comes only from the profile
                // constructor, which fills every slot with a MutableState.
                val secondMeasurementText = context as MutableState<String>
                val optInState = route as MutableState<Boolean>
                val optInFirstText = onBack as MutableState<String>
                val optInSecondText = onReset as MutableState<String>
                val errorText = session as MutableState<String>
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        AppUtils.translate("Cinsiyet, kilo ve boy kalori hesab\u0131 i\u00e7in gereklidir. T\u00fcm aktivite verileriniz yaln\u0131z telefonunuzda kal\u0131r \u2014 hi\u00e7bir yere g\u00f6nderilmez."),
                        fontSize = 12.sp,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Both chips share one Boolean. The first is selected when it is false and
                        // the second when it is true, so exactly one is selected, and tapping
                        // either one sets the value rather than toggling it.
                        FilterChip(
                            selected = !genderState.value,
                            onClick = { genderState.value = false },
                            label = ProfileFormLabels.firstGenderOption,
                        )
                        FilterChip(
                            selected = genderState.value,
                            onClick = { genderState.value = true },
                            label = ProfileFormLabels.secondGenderOption,
                        )
                    }
                    // Entries are stored as raw strings, exactly as typed; nothing in this form
                    // parses them, and errorText is only read here, never written.
                    OutlinedTextField(
                        value = firstMeasurementText.value,
                        onValueChange = { firstMeasurementText.value = it },
                        label = ProfileFormLabels.firstMeasurementLabel,
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = secondMeasurementText.value,
                        onValueChange = { secondMeasurementText.value = it },
                        label = ProfileFormLabels.secondMeasurementLabel,
                        singleLine = true,
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Switch(
                            checked = optInState.value,
                            onCheckedChange = { optInState.value = it },
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(AppUtils.translate("Yeniliklerden haberdar olmak isterim"), fontSize = 13.sp)
                    }
                    // The extra fields are only shown while the opt-in switch is on.
                    if (optInState.value) {
                        OutlinedTextField(
                            value = optInFirstText.value,
                            onValueChange = { optInFirstText.value = it },
                            label = ProfileFormLabels.optInFirstLabel,
                            singleLine = true,
                        )
                        OutlinedTextField(
                            value = optInSecondText.value,
                            onValueChange = { optInSecondText.value = it },
                            label = ProfileFormLabels.optInSecondLabel,
                            singleLine = true,
                        )
                    }
                    // An empty error string hides the message line entirely, so setting errorText
                    // back to empty is what removes the message.
                    if (errorText.value.length > 0) {
                        Text(
                            errorText.value,
                            color = Color(0xFFFF9800),
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    }
}
