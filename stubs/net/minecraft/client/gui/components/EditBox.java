// Stand-in for Minecraft's EditBox: a text value up to a maximum length, reporting each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public final class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public void setMaxLength(int length) { maxLength = length; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }
    public void setValue(String text) {
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (next.equals(value)) return;
        value = next;
        if (responder != null) responder.accept(next);
    }
    /**
     * Appends at the end, with no cursor and no character filter, whereas the real EditBox inserts
     * at the cursor and drops characters that chat does not allow.
     */
    @Override public boolean charTyped(char c) { setValue(value + c); return true; }
    @Override protected String text() { return value; }
}
