/*
 * Builds a fixed-size window configuration, passes one DesktopServices object to NBGame for both
 * service interfaces, and starts the desktop application. The anonymous subclass supplies an input
 * object whose key mapping changes for one key; every other key keeps the default mapping.
 */
package com.fentevio.NyanBird.desktop;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.fentevio.NyanBird.NBGame;
import org.lwjgl.glfw.GLFW;

/**
 * Starts the game in a window 272 x 408, which makes the game 136 x 204 units. A desktop has no
 * back key, so Escape is delivered as Keys.BACK.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Nyan Bird");
        // 272 / 136 gives 2 pixels per unit, and 408 / 2 gives 204 units tall, so midPointY is
        // 102.
        config.setWindowedMode(272, 408);
        config.setResizable(false);
        DesktopServices services = new DesktopServices();
        new Lwjgl3Application(new NBGame(services, services), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public int getGdxKeyCode(int lwjglKeyCode) {
                        // Only Escape is remapped, so the game's handling of BACK also answers to
                        // Escape.
                        return lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE ? Keys.BACK : super.getGdxKeyCode(lwjglKeyCode);
                    }
                };
            }
        };
    }
}
