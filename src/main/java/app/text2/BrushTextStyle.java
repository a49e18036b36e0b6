package app.text2;

import uilambdas.ShaderLambda;

import runtime.AnimatableState;
import runtime.EmptyValue;
import runtime.RuntimeFunctions;
import runtime.SnapshotState;

import textpaint.TextPaintHelper;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import geometry.SizedBrushKey;

import graphics.BrushSource;

/**
 * Span that paints text with a shader taken from derived state, at the given alpha.
 */
public final class BrushTextStyle extends CharacterStyle implements UpdateAppearance {
    public final float alpha;
    public final AnimatableState animatedOffset;
    public final BrushSource palette;
    public final SnapshotState shader;

    public BrushTextStyle(BrushSource shaderBrush, float alpha) {
        this.palette = shaderBrush;
        this.alpha = alpha;
        // Held with structural equality, so storing an equal value does not notify readers.
        this.animatedOffset = RuntimeFunctions.createState(new SizedBrushKey(9205357640488583168L), EmptyValue.structuralEqualityPolicy);
        // Derived from state built over this span, so updateDrawState only reads the current
        // value.
        this.shader = RuntimeFunctions.createDerivedState(new ShaderLambda(29, this));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        TextPaintHelper.applyAlpha(textPaint, alpha);
        textPaint.setShader((Shader) shader.getValue());
    }
}
