package com.veldafen.guardcloud.resources;

class RightMenuItemListener {
}
