/*
 * Declares a subclass of BrainWars that adds no members and inherits everything unchanged.
 */
package com.galvivia.game.pk.zsy;

import com.galvivia.game.pk.BrainWars;

public class BrainWarsZsy extends BrainWars {
}
