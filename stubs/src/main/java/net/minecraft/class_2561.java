// Stand-in for a text component (host).
package net.minecraft;

public interface class_2561 {
    String getString();
}
