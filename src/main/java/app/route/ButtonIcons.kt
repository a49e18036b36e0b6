/*
 * Gives the step card's button slots their labels. Each property is a composable RowScope lambda
 * that invokes the matching StepButtonContent label with its own RowScope receiver, so the label
 * is laid out inside the calling button's row.
 */
package app.route

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** The step card's button labels: the [StepButtonContent] labels under the card's names. */
object ButtonIcons {
    val scanLabel: @Composable RowScope.() -> Unit = { StepButtonContent.openCameraButton.invoke(this) }
    val skipAudioLabel: @Composable RowScope.() -> Unit = { StepButtonContent.skipStepButton.invoke(this) }
    val micPermissionLabel: @Composable RowScope.() -> Unit = { StepButtonContent.grantMicButton.invoke(this) }
    val arrivedLabel: @Composable RowScope.() -> Unit = { StepButtonContent.tapContinueButton.invoke(this) }
    val skipLabel: @Composable RowScope.() -> Unit = { StepButtonContent.skipStepAltButton.invoke(this) }
    /**
     * Uses the same skipStepButton label as skipAudioLabel, so the audio and media skip buttons
     * look the same.
     */
    val skipMediaLabel: @Composable RowScope.() -> Unit = { StepButtonContent.skipStepButton.invoke(this) }
    val continueLabel: @Composable RowScope.() -> Unit = { StepButtonContent.continueButton.invoke(this) }
    val nextLabel: @Composable RowScope.() -> Unit = { StepButtonContent.continueArrowButton.invoke(this) }
}
