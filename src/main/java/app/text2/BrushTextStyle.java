/*
 * Text span style that paints characters with a shader built from a Compose brush and applies a
 * fixed alpha. The shader is a derived snapshot state computed by BrushShadersKt.brushShader from
 * this style. It is recalculated only when snapshot state read during that computation changes.
 * animatedOffset starts as BrushShadersKt.unspecifiedSize().
 */
package app.text2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.compose.ui.graphics.ShaderBrush;

public final class BrushTextStyle extends CharacterStyle implements UpdateAppearance {
    public final float alpha;
    public final MutableState animatedOffset;
    public final ShaderBrush palette;
    public final State shader;

    public BrushTextStyle(ShaderBrush shaderBrush, float alpha) {
        this.palette = shaderBrush;
        this.alpha = alpha;
        this.animatedOffset = SnapshotStateKt.mutableStateOf(BrushShadersKt.unspecifiedSize(), SnapshotStateKt.structuralEqualityPolicy());
        this.shader = SnapshotStateKt.derivedStateOf(() -> BrushShadersKt.brushShader(this));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Alpha is applied to the paint before the shader is set, and the derived shader value is
        // read again on every draw-state update.
        BrushShadersKt.setPaintAlpha(textPaint, alpha);
        textPaint.setShader((Shader) shader.getValue());
    }
}
