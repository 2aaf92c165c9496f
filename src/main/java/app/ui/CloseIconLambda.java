/*
 * Supplies the bodies of two composable lambdas, chosen by kind. Kind 0 draws a rounded close
 * icon, building its vector image on first use and reusing it afterwards. Any other kind renders
 * the sheet's close content. Both branches first let the composer skip the whole group when the
 * change bits allow it.
 */
package app.ui;

import material.IconView;

import java.util.ArrayList;

import androidx.compose.ui.Modifier;

import graphics.ColorValues;
import graphics.Graphics;
import graphics.SolidColorBrush;

import vector.CloseNode;
import vector.MoveToNode;
import vector.RelativeLineNode;
import vector.VectorDefaults;
import vector.VectorImage;
import vector.VectorImageBuilder;

import paths.PathBuilder;

import runtime.Composer;
import runtime.ComposerImpl;

import functions.Function2;

import core.Unit;

/**
 * Composable lambdas for the close icon and the close content.
 */
public final class CloseIconLambda implements Function2 {
    /**
     * Shared instances wrapped by the holder classes; kind 0 gives the icon and any other kind
     * gives the content, so these values decide what each holder draws.
     */
    public static final CloseIconLambda iconLambda = new CloseIconLambda(0);
    public static final CloseIconLambda contentLambda = new CloseIconLambda(1);
    public final int kind;

    public CloseIconLambda(int kind) {
            this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    Composer composer1 = (Composer) obj;
                    // When the low two bits of the change argument equal 2 and the composer
                    // reports it can skip, the body is not run; any other pattern, such as 0, 1 or
                    // 3, runs it.
                    if ((((Number) obj2).intValue() & 3) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer1;
                        if (composerImpl.canSkip()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // the built icon is cached in a shared static field
                    VectorImage imageVector = com.tiktok.appevents.m.a;
                    // The image is built only when nothing is cached yet, and later invocations
                    // reuse the stored image.
                    if (imageVector == null) {
                        // Both size pairs are 24 by 24, so the path coordinates below map one to
                        // one onto the image.
                        VectorImageBuilder imageVectorBuilder = new VectorImageBuilder("Rounded.Close", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int defaultFill = VectorDefaults.fillType;
                        SolidColorBrush solidColor = new SolidColorBrush(ColorValues.fill);
                        PathBuilder mutator = new PathBuilder(3);
                        ArrayList arrayList = mutator.nodes;
                        // Traces one closed outline for the X. It starts on the top-right arm, and
                        // straight lines run toward the centre, for example to (12, 10.59) just
                        // above it. Each short relative curve rounds the tip of an arm before the
                        // path is closed.
                        arrayList.add(new MoveToNode(18.3F, 5.71F));
                        mutator.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0f);
                        mutator.lineTo(12f, 10.59f);
                        mutator.lineTo(7.11f, 5.7f);
                        mutator.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0f);
                        mutator.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0f, 1.41f);
                        mutator.lineTo(10.59f, 12f);
                        mutator.lineTo(5.7f, 16.89f);
                        mutator.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0f, 1.41f);
                        mutator.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0f);
                        mutator.lineTo(12f, 13.41f);
                        arrayList.add(new RelativeLineNode(4.89f, 4.89f));
                        mutator.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0f);
                        mutator.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0f, -1.41f);
                        mutator.lineTo(13.41f, 12f);
                        arrayList.add(new RelativeLineNode(4.89f, -4.89f));
                        mutator.curveToRelative(0.38f, -0.38f, 0.38f, -1.02f, 0f, -1.4f);
                        arrayList.add(CloseNode.INSTANCE);
                        VectorImageBuilder.addPath(imageVectorBuilder, arrayList, solidColor);
                        imageVector = imageVectorBuilder.build();
                        com.tiktok.appevents.m.a = imageVector;
                    }
                    // The icon is tinted with a shared tint value and drawn over a modifier built
                    // from a fixed color and the default shape, with "Close" passed as its
                    // description.
                    long fillColor = ColorValues.tint;
                    Modifier padding = androidx.compose.foundation.layout.b_2.g(
                            androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.c,
                                    Graphics.color(0xFF323232L), Graphics.defaultShape), 3);
                    IconView.show(imageVector, "Close", padding, fillColor, composer1, 3504);
                    return unit;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    if ((3 & ((Number) obj2).intValue()) == 2) {
                        ComposerImpl composerImpl = (ComposerImpl) composer;
                        if (composerImpl.canSkip()) {
                            composerImpl.skipToGroupEnd();
                            return unit;
                        }
                    }
                    // Any kind other than 0 reaches this branch, which delegates to the sheet's
                    // close content with 0 as its flags argument.
                    SheetComponents.CloseContent(composer, 0);
                    return unit;
                }
        }
    }
}
