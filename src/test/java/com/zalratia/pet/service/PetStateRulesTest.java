/*
 * Plain JUnit checks of PetState's rules: capped feed and play effects, hourly decay with a
 * minimum wait, cultivation level thresholds, and the order in which the suggested animation is
 * chosen. with sets private fields by reflection on a fresh state, and decayedAfter backdates
 * lastUpdateTime before calling updateDecay.
 */
package com.zalratia.pet.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalratia.pet.model.PetState;

import java.lang.reflect.Field;

import org.junit.Test;

public class PetStateRulesTest {

    /**
     * Arguments alternate field name and value; an odd count fails when the value after the last
     * name is read.
     */
    static PetState with(Object... fieldsAndValues) throws Exception {
        PetState state = new PetState();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Field f = PetState.class.getDeclaredField((String) fieldsAndValues[i]);
            f.setAccessible(true);
            f.set(state, fieldsAndValues[i + 1]);
        }
        return state;
    }

    private static PetState decayedAfter(long ms) throws Exception {
        PetState state = with("lastUpdateTime", System.currentTimeMillis() - ms);
        state.updateDecay();
        return state;
    }

    @Test
    public void feedAndPlayStopAtTheirCaps() {
        PetState state = new PetState();
        // Twelve rounds take hunger and mood to their cap of 100 and energy to its floor of 0.
        for (int i = 0; i < 12; i++) {
            state.feed();
            state.play();
        }
        assertEquals(100f, state.getHunger(), 0f);
        assertEquals(100f, state.getMood(), 0f);
        assertEquals(0f, state.getEnergy(), 0f);
    }

    @Test
    public void decayIsPerHourAndWaitsFor36Seconds() throws Exception {
        // One hour from full takes hunger down 8, energy 5, mood 23 and happiness 2.
        PetState h = decayedAfter(3_600_000L);
        assertArrayEquals(new float[] {92, 95, 77, 98},
                new float[] {h.getHunger(), h.getEnergy(), h.getMood(), h.getHappiness()}, 0.01f);
        // At 35 s nothing changes; at 37 s hunger drops by its hourly rate times 37/3600.
        assertEquals(100f, decayedAfter(35_000).getHunger(), 0f);
        assertEquals(100f - 8f * 37 / 3600, decayedAfter(37_000).getHunger(), 0.001f);
    }

    @Test
    public void cultivationLevelsFollowThresholds() {
        PetState state = new PetState();
        String[] levels = {"炼气期", "筑基期", "金丹期", "元婴期", "化神期"};
        // Cultivation adds up to 99, 100, 350, 650 and 5650, reaching the five levels in turn, and
        // the stored total is capped at 1000.
        float[] steps = {99f, 1f, 250f, 300f, 5000f};
        for (int i = 0; i < steps.length; i++) {
            state.updateCultivation(steps[i]);
            assertEquals(levels[i], state.getCultivationLevel());
        }
        assertEquals(1000f, state.getCultivation(), 0f);
    }

    @Test
    public void suggestedAnimationTakesFirstMatchInOrder() throws Exception {
        // Defaults suggest idle; low hunger wins over high mood, high mood over low energy, and
        // low mood over the plain low-energy wait.
        assertEquals("待机", new PetState().getSuggestedAnimation());
        assertEquals("失败", with("hunger", 10f, "mood", 90f, "happiness", 90f).getSuggestedAnimation());
        assertEquals("开心", with("energy", 25f, "mood", 90f, "happiness", 90f).getSuggestedAnimation());
        assertEquals("疑惑", with("energy", 25f, "mood", 20f).getSuggestedAnimation());
        assertEquals("等待", with("energy", 25f).getSuggestedAnimation());
    }
}
