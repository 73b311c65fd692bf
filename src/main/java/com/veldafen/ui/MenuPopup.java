package com.veldafen.ui;

public class MenuPopup {
}
