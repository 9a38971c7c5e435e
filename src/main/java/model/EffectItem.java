package model;

/**
 * A numbered setting as the settings list shows it, e.g. a noise-suppression level.
 */
public class EffectItem {
    private final String name;
    private final int value;

    public EffectItem(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
