package com.veldafen.ui;

public class TextureCameraPreview {
}
