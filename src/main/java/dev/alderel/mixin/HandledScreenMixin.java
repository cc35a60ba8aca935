/*
 * Injected at the HEAD of class_465's method_25419, so AldeRelClient.onContainerClosed gets the
 * screen before any of that method's own body runs.
 */
package dev.alderel.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dev.alderel.AldeRelClient;
import net.minecraft.class_465;

/**
 * Lets AldeRelClient know when the player closes a container screen, while that screen is still the
 * current one and its menu still the player's.
 */
@Mixin(class_465.class)
public abstract class HandledScreenMixin {
    @Inject(method = "method_25419", at = @At("HEAD"))
    private void alderel$onClose(CallbackInfo info) {
        // Casting through Object gets past the compiler, which sees this mixin class as unrelated
        // to class_465.
        AldeRelClient.onContainerClosed((class_465<?>) (Object) this);
    }
}
