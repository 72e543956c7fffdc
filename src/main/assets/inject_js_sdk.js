/* Sensors web JS SDK bridge: pages send their events through the app SDK (none bundled). */
