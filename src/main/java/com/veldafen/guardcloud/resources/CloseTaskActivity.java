package com.veldafen.guardcloud.resources;

class CloseTaskActivity {
}
