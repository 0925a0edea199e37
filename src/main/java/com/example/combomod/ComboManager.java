/*
 * Keeps a client-side hit combo in static state that all methods share. onAttackAttempt queues
 * each attack as a PendingHit. The hit is credited only if a later tick sees the target's
 * method_6032 value fall below the stored preHealth, or sees field_5988 set, before the hit
 * expires. tick must run once per client tick. It advances currentTick, settles pending hits and
 * ends the combo when the player's own method_6032 drops, field_6235 rises or COMBO_TIMEOUT_TICKS
 * pass without a confirmed hit. It also clears maxCombo when its window elapses. The getters
 * expose the results for display.
 */
package com.example.combomod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_746;

public final class ComboManager {
    private ComboManager() {}

    private static final int COMBO_TIMEOUT_TICKS = 60;
    private static final double MAX_PITCH_DEG = 35.0;
    private static final double MAX_ATTACK_DISTANCE = 3.0;
    private static final double PITCH_WEIGHT = 0.5;
    private static final double DISTANCE_WEIGHT = 0.5;
    private static final double QUALITY_SMOOTHING = 0.35;

    private static int comboCount = 0;
    private static long lastHitTick = 0;
    private static long currentTick = 0;

    private static float lastHealth = -1f;
    private static int lastHurtTime = 0;

    private static double avgQuality = 1.0;
    private static double lastHitQuality = 1.0;

    private static long lastHitAnimTick = -1000;

    private static final int HIT_VERIFY_TICKS = 3;
    private static final List<PendingHit> pendingHits = new ArrayList<>();

    private static final class PendingHit {
        class_1309 target;
        float pitch;
        double distance;
        float preHealth;
        long expireTick;
    }

    /**
     * Snapshots preHealth at the moment of the attack. With currentTick 100, expireTick is 103, so
     * the hit is checked on ticks 101 to 103 and dropped on tick 104 if still unconfirmed.
     */
    public static void onAttackAttempt(class_1309 target, float pitch, double distance) {
        PendingHit hit = new PendingHit();
        hit.target = target;
        hit.pitch = pitch;
        hit.distance = distance;
        hit.preHealth = target.method_6032();
        hit.expireTick = currentTick + HIT_VERIFY_TICKS;
        pendingHits.add(hit);
    }

    private static void applyConfirmedAttack(float pitch, double distance) {
        // Both factors are clamped to 0..1, so instant quality is also in 0..1. Note that distQ
        // grows with distance. Example: pitch 14 gives 1 - 14/35 = 0.6, distance 1.5 gives 0.5, so
        // instant = 0.3 + 0.25 = 0.55.
        double pitchQ = 1.0 - (Math.abs(pitch) / MAX_PITCH_DEG);
        pitchQ = Math.max(0.0, Math.min(1.0, pitchQ));
        double distQ = distance / MAX_ATTACK_DISTANCE;
        distQ = Math.max(0.0, Math.min(1.0, distQ));
        double instantQuality = (pitchQ * PITCH_WEIGHT) + (distQ * DISTANCE_WEIGHT);

        // The first hit of a combo seeds the average. Later hits blend into it with weight 0.35,
        // so an average of 1.0 and an instant of 0.55 give 0.65 + 0.1925 = 0.8425.
        if (comboCount == 0) {
            avgQuality = instantQuality;
        } else {
            avgQuality = (avgQuality * (1.0 - QUALITY_SMOOTHING)) + (instantQuality * QUALITY_SMOOTHING);
        }
        lastHitQuality = instantQuality;
        comboCount++;
        lastHitTick = currentTick;
        lastHitAnimTick = currentTick;

        // A new record restarts the maxCombo window, so the record is kept for
        // MAX_COMBO_RESET_TICKS after it was last raised.
        if (comboCount > maxCombo) {
            maxCombo = comboCount;
            maxComboWindowStart = currentTick;
        }
    }

    public static void onDamaged() {
        resetCombo();
    }

    private static void resetCombo() {
        // Single-hit combos are not recorded in ComboHistoryManager.
        if (comboCount >= 2) {
            ComboHistoryManager.recordCombo(comboCount);
        }
        comboCount = 0;
        avgQuality = 1.0;
        lastHitQuality = 1.0;
    }

    public static void tick(class_310 client) {
        currentTick++;

        class_746 player = client.field_1724;
        // With no player, the snapshots are reset so the -1 sentinel skips the first comparison on
        // return, and stale pending hits are discarded.
        if (player == null) {
            lastHealth = -1f;
            lastHurtTime = 0;
            pendingHits.clear();
            return;
        }

        // Hits are confirmed before the damage checks, so a hit confirmed on the same tick the
        // player is damaged is counted and then reset along with the combo.
        processPendingHits();

        float health = player.method_6032();
        if (lastHealth >= 0 && health < lastHealth - 0.001f) {
            onDamaged();
        }
        lastHealth = health;

        int hurtTime = player.field_6235;
        if (hurtTime > lastHurtTime) {
            onDamaged();
        }
        lastHurtTime = hurtTime;

        // Example: a last hit at tick 100 keeps the combo through tick 160, and it resets at tick
        // 161.
        if (comboCount > 0 && (currentTick - lastHitTick) > COMBO_TIMEOUT_TICKS) {
            resetCombo();
        }

        if ((currentTick - maxComboWindowStart) >= MAX_COMBO_RESET_TICKS) {
            maxCombo = 0;
            maxComboWindowStart = currentTick;
        }
    }

    private static void processPendingHits() {
        if (pendingHits.isEmpty()) return;
        Iterator<PendingHit> it = pendingHits.iterator();
        while (it.hasNext()) {
            PendingHit hit = it.next();
            boolean dead = hit.target.field_5988;
            float healthNow = dead ? -1f : hit.target.method_6032();
            boolean confirmedDamage = dead || healthNow < hit.preHealth - 0.001f;

            if (confirmedDamage) {
                applyConfirmedAttack(hit.pitch, hit.distance);
                it.remove();
                // The other queued attempts on the same target are rebased to the current value,
                // so each one needs a further drop to confirm. The value is clamped at 0 because
                // healthNow is -1 when field_5988 is set.
                for (PendingHit other : pendingHits) {
                    if (other.target == hit.target) {
                        other.preHealth = Math.max(0f, healthNow);
                    }
                }
                continue;
            }
            if (currentTick > hit.expireTick) {
                it.remove();
            }
        }
    }

    public static int getComboCount() { return comboCount; }

    public static float getQuality() { return (float) avgQuality; }

    public static float getLastHitQuality() { return (float) lastHitQuality; }

    public static long ticksSinceLastHit() { return currentTick - lastHitTick; }

    /**
     * lastHitAnimTick starts at -1000, so this returns a large value before any hit.
     */
    public static long ticksSinceHitAnim() { return currentTick - lastHitAnimTick; }

    public static long getComboTimeoutTicks() { return COMBO_TIMEOUT_TICKS; }

    /**
     * 200 * 60 = 12000 ticks.
     */
    private static final long MAX_COMBO_RESET_TICKS = 200 * 60L;
    private static int maxCombo = 0;
    private static long maxComboWindowStart = 0;

    public static int getMaxCombo() { return maxCombo; }
}
