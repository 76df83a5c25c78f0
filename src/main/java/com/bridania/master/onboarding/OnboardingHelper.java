package com.bridania.master.onboarding;

/**
 * Implemented by the host of the onboarding screens; a screen shown during onboarding calls
 * advance when its step is done or skipped.
 */
public interface OnboardingHelper {

    void advance();
}
