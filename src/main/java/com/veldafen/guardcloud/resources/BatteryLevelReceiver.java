package com.veldafen.guardcloud.resources;

class BatteryLevelReceiver {
}
