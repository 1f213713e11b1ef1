/*
 * Supplies a pair of animations, one bringing a view in, one taking it out.
 */
package com.evteria.animation;

public interface AdLayoutFactory {

	AnimationPair createAnimations();
}
