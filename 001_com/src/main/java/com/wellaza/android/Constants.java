package com.wellaza.android;

public class Constants {
    public static final int[] defaultValues = {6, 2131493009};
}
