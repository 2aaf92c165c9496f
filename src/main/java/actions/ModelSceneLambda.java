/*
 * Serves as one callback type for four jobs, picked by kind. As a composable two-argument function
 * it shows a consent dialog (kind 0) or a text button (kind 1). As a CompletableFuture.handle
 * callback it finishes AR scene setup once renderables have loaded. Three untyped fields hold the
 * inputs, and each constructor fills them in its own order, so each branch casts them back to what
 * its constructor stored. Handle branches record a non-null error with Crashlytics and return
 * null; otherwise they read the finished futures, configure nodes and return a value.
 */
package actions;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.ui.Modifier;

import animation.SwitchingAnimatorListener;

import app.ar.flag.ArTrail;
import app.ar.flag.FlagController;
import app.ui.SheetComponentsKt;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.animation.ModelAnimation;
import com.google.ar.sceneform.animation.ModelAnimator;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.RenderableInstance;
import com.google.ar.sceneform.rendering.Texture;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.threeD.ModelActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import android.util.Property;

import kotlin.collections.CollectionsKt;

public final class ModelSceneLambda implements Function2, BiFunction {
    /**
     * 0 is the consent dialog, 1 the text button, 2 the trail model setup, and any other value the
     * flag view setup.
     */
    public final int kind;
    public final Object firstValue;
    public final Object secondValue;
    public final Object thirdValue;

    /**
     * General constructor used for handle callbacks. For kind 2 it takes the activity, the list of
     * model futures and the list of texture futures. For kinds above 2 it takes the view
     * renderable future, the flag controller and the flag renderable future.
     */
    public ModelSceneLambda(Object flagDrawable, Object modalRenderable, Object rhsRenderable, int kind) {
        this.kind = kind;
        this.firstValue = flagDrawable;
        this.secondValue = modalRenderable;
        this.thirdValue = rhsRenderable;
    }

    /**
     * Storage is shuffled: label goes to secondValue, modifier to thirdValue and the click action
     * to firstValue, which is the order branch 1 reads them back in. flags is dropped.
     */
    public ModelSceneLambda(String label, Modifier modifier, Function0 onClick, int flags) {
        this.kind = 1;
        this.secondValue = label;
        this.thirdValue = modifier;
        this.firstValue = onClick;
    }

    /**
     * Stores the three dialog callbacks in order, and branch 0 passes them to the dialog in that
     * same order.
     */
    public ModelSceneLambda(Function0 confirm, Function0 accept, Function0 reject, int flags) {
        this.kind = 0;
        this.firstValue = confirm;
        this.secondValue = accept;
        this.thirdValue = reject;
    }

    // CompletableFuture.handle calls kinds 2 and up through this.
    @Override
    public final Object apply(Object input, Object extra) {
        return invoke(input, extra);
    }

    @Override
    public final Object invoke(Object input, Object extra) {
        // All branches share one try block, so checked exceptions from CompletableFuture.get leave
        // through sneakyThrow unchanged.
        try {
            Object result = null;
            Unit unit = Unit.INSTANCE;
            int currentKind = kind;
            Object third = thirdValue;
            Object first = firstValue;
            Object second = secondValue;
            switch (currentKind) {
                case 0:
                    Composer composer = (Composer) input;
                    ((Integer) extra).intValue();
                    int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                    ConsentDialog.showConsentDialog((Function0) first, (Function0) second, (Function0) third, composer, flags);
                    return unit;
                case 1:
                    Composer composer2 = (Composer) input;
                    ((Integer) extra).intValue();
                    int flags2 = RecomposeScopeImplKt.updateChangedFlags(49);
                    SheetComponentsKt.TextButton((String) second, (Modifier) third, (Function0) first, composer2, flags2);
                    return unit;
                case 2:
                    // Under the handle contract the first argument is the result and the second is
                    // the failure. This branch ignores the result and reads the futures it was
                    // built with.
                    Throwable error = (Throwable) extra;
                    int requestFlag = ModelActivity.DEFAULT_REQUEST_FLAG;
                    if (error != null) {
                        FirebaseCrashlytics.getInstance().recordException(error);
                    } else {
                        // Builds a unit quaternion for 10 degrees about the x axis. The half angle
                        // of 5 degrees gives x = sin 5° ≈ 0.0872 and w = cos 5° ≈ 0.9962, with y
                        // and z zero.
                        Quaternion quaternion = new Quaternion();
                        double radians = Math.toRadians(10.0f) / 2.0;
                        double sin = Math.sin(radians);
                        quaternion.x = (float) (1.0f * sin);
                        quaternion.y = (float) (0.0f * sin);
                        quaternion.z = (float) (0.0f * sin);
                        quaternion.w = (float) Math.cos(radians);
                        quaternion.normalize();
                        // Uses the same construction for 35 degrees about the y axis. The half
                        // angle of 17.5 degrees gives y ≈ 0.3007 and w ≈ 0.9537.
                        Quaternion quaternion2 = new Quaternion();
                        double radians2 = Math.toRadians(35.0f) / 2.0;
                        double sin2 = Math.sin(radians2);
                        quaternion2.x = (float) (0.0f * sin2);
                        quaternion2.y = (float) (1.0f * sin2);
                        quaternion2.z = (float) (0.0f * sin2);
                        quaternion2.w = (float) Math.cos(radians2);
                        quaternion2.normalize();
                        // Combines the x rotation with the y rotation in this order. Quaternion
                        // products are not commutative, so swapping the operands gives a different
                        // orientation.
                        Quaternion multiply = Quaternion.multiply(quaternion, quaternion2);
                        ModelActivity modelActivity = (ModelActivity) first;
                        ArTrail arTrail = modelActivity.getSessionHelper();
                        arTrail.setRotation(multiply);
                        // Applies a uniform 0.8 scale, then places the trail half a unit down and
                        // four units along negative z.
                        Vector3 vector3 = new Vector3(0.8f, 0.8f, 0.8f);
                        ArTrail trail = modelActivity.getSessionHelper();
                        trail.setScale(vector3);
                        trail.setPosition(new Vector3(0.0f, -0.5f, -4.0f));
                        ArrayList modelFutures = (ArrayList) second;
                        ArrayList models = new ArrayList(CollectionsKt.collectionSizeOrDefault(modelFutures, 10));
                        Iterator modelIterator = modelFutures.iterator();
                        while (modelIterator.hasNext()) {
                            // get blocks until each future finishes and throws if that future
                            // failed. The models keep the order of the futures list.
                            models.add((ModelRenderable) ((CompletableFuture) modelIterator.next()).get());
                        }
                        trail.setRenderables(models);
                        ArrayList textureFutures = (ArrayList) third;
                        ArrayList textures = new ArrayList(CollectionsKt.collectionSizeOrDefault(textureFutures, 10));
                        Iterator textureIterator = textureFutures.iterator();
                        while (textureIterator.hasNext()) {
                            textures.add((Texture) ((CompletableFuture) textureIterator.next()).get());
                        }
                        // Textures are collected the same way and applied after the renderables
                        // have been set on the trail.
                        trail.applyTextures(textures);
                        trail.fillTrail(0.0f);
                        // After fillTrail, each node that getAwake returns is set to zero scale.
                        Iterator segmentIterator = ((ArrayList) trail.getAwake()).iterator();
                        while (segmentIterator.hasNext()) {
                            ((Node) segmentIterator.next()).setScale(Vector3.zero());
                        }
                        Iterator renderableIterator = trail.getSpawn().iterator();
                        while (renderableIterator.hasNext()) {
                            RenderableInstance animatedRenderable = (RenderableInstance) renderableIterator.next();
                            // Only animation 0 of each instance is driven. A one-element array
                            // holds it so the listener can share the reference.
                            ModelAnimation[] animatedItemArr = {animatedRenderable.getAnimation(0)};
                            ModelAnimation animatedItem = animatedItemArr[0];
                            animatedItem.getClass();
                            // Converts the animation length from seconds to milliseconds and
                            // clamps it at zero. For example, a 2.5 s animation gives 2.5 × 1000 =
                            // 2500 ms.
                            long max = Math.max(0L, (long) (animatedItem.getDuration() * ((float) TimeUnit.SECONDS.toMillis(1L))));
                            ModelAnimation animatedItem2 = animatedItemArr[0];
                            Property itemProperty = ModelAnimation.TIME_POSITION;
                            // Builds an animator property named
                            // animation[index].name-of-TIME_POSITION. The property reaches the
                            // animation through a weak reference, so the animator does not keep it
                            // alive.
                            ModelAnimator.AnimationProperty floatProperty = new ModelAnimator.AnimationProperty(itemProperty.getType(), "animation[" + animatedItem2.getIndex() + "]." + itemProperty.getName());
                            floatProperty.property = itemProperty;
                            floatProperty.targetRef = new WeakReference<>(animatedItem2);
                            // Animates the time position from 0 to the full duration.
                            PropertyValuesHolder[] propertyValuesHolderArr = {PropertyValuesHolder.ofFloat(floatProperty, 0.0f, animatedItem2.getDuration())};
                            ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(animatedRenderable, propertyValuesHolderArr);
                            ofPropertyValuesHolder.setInterpolator(new LinearInterpolator());
                            // -1 is ObjectAnimator's infinite repeat count, so the linear playback
                            // loops for as long as the animator runs.
                            ofPropertyValuesHolder.setRepeatCount(-1);
                            ofPropertyValuesHolder.setDuration(max);
                            ofPropertyValuesHolder.addListener(new SwitchingAnimatorListener(animatedItemArr, 11));
                            // With auto-cancel set, starting this animator cancels any earlier one
                            // running on the same target and properties.
                            ofPropertyValuesHolder.setAutoCancel(true);
                            ofPropertyValuesHolder.setRepeatCount(-1);
                            ofPropertyValuesHolder.start();
                        }
                        // Kind 2 returns Unit only on success; on error, result stays null.
                        result = unit;
                    }
                    return result;
                default:
                    Throwable failure = (Throwable) extra;
                    if (failure != null) {
                        FirebaseCrashlytics.getInstance().recordException(failure);
                    } else {
                        // get blocks until both view renderable futures are complete.
                        ViewRenderable viewRenderable = (ViewRenderable) ((CompletableFuture) first).get();
                        ViewRenderable viewRenderable2 = (ViewRenderable) ((CompletableFuture) third).get();
                        FlagController flagController = (FlagController) second;
                        flagController.flagRenderable = viewRenderable2;
                        android.view.View view = viewRenderable.getView();
                        // The controller caches the image and title views from the first
                        // renderable's layout. The second renderable is only stored on the
                        // controller.
                        flagController.photoView = (ImageView) view.findViewById(R.id.flagPhotoImage);
                        flagController.photoTextView = (TextView) view.findViewById(R.id.flagTitleText);
                        Node renderableNode = flagController.flagNode;
                        // On success the flag node becomes the handle result.
                        result = renderableNode;
                        renderableNode.setRenderable(viewRenderable);
                        Renderable rendererState = renderableNode.getRenderable();
                        // Shadow casting and receiving are switched off, each only if the node
                        // reports a renderable.
                        if (rendererState != null) {
                            rendererState.setShadowCaster(false);
                        }
                        Renderable rendererState2 = renderableNode.getRenderable();
                        if (rendererState2 != null) {
                            rendererState2.setShadowReceiver(false);
                        }
                        renderableNode.setPosition(flagController.photoPosition);
                        // The node is placed at the controller's photo position and given a
                        // default-constructed scale vector.
                        renderableNode.setScale(new Vector3());
                    }
                    return result;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from CompletableFuture.get() without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked generic cast lets the type checker accept any Throwable as T, so the
        // exception is thrown as is. The declared RuntimeException is never returned; the caller's
        // throw only satisfies flow analysis.
        throw (T) thrown;
    }
}
