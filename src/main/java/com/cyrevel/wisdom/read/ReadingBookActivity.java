package com.cyrevel.wisdom.read;

/**
 * The reader under the name IntroductionBookActivity opens (startActivityForResult, request 108).
 * The reader itself is com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity, the type
 * ReadPresenter works with; this class only gives it this name, so the same screen serves both.
 */
public class ReadingBookActivity extends com.cyrevel.wisdom.structure.read.activity.ReadingBookActivity {
}
