// Stand-in for a key binding (host): counts the presses of its key until they are taken.
package net.minecraft;

public class class_304 {
    private final int key;
    private int timesPressed;

    public class_304(String name, class_3675.class_307 type, int key, String category) {
        this.key = key;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1417(int keyCode, int scanCode) { return keyCode == key; }

    /** Host: a key went down while no screen was open. */
    public void press(int keyCode) {
        if (keyCode == key) timesPressed++;
    }
}
