// Stand-in for the video SDK's way the media of a scene play together (com.vecore, not available):
// in combination mode each plays over its own timeline range, layered in the scene's order.
package com.vecore.models;

public enum PermutationMode {
    COMBINATION_MODE
}
