package com.example.combomod.mixin;

import com.example.combomod.ComboManager;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the client attack dispatch. The attack attempt on a living entity is only registered
 * here together with the player's pitch and attack distance, and queued as pending with the
 * target's current health. The combo itself is only credited later, in ComboManager.tick, once
 * a subsequent client tick observes that the target has lost health or has been removed.
 */
@Mixin(class_636.class)
public class ClientPlayerInteractionManagerMixin {

    @Inject(method = "attackEntity", at = @At("HEAD"))
    private void comboMod$onAttackEntity(class_1657 player, class_1297 target, CallbackInfo ci) {
        if (target instanceof class_1309) {
            class_1309 livingTarget = (class_1309) target;
            double distance = player.method_5739(target);
            ComboManager.onAttackAttempt(livingTarget, player.field_5965, distance);
        }
    }

}
