// Stand-in for the game options (host): only handed to sliders.
package net.minecraft;

public class class_315 {
}
