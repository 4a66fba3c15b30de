package com.wellaza.android;

public final class BuildConfig {
}
