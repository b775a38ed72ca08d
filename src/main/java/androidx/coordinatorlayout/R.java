package androidx.coordinatorlayout;

public final class R {
  private R() {}

  public static final class attr {
    public static final int coordinatorLayoutStyle = 0x7f03006a;

    public static final int keylines = 0x7f0300a5;

    public static final int layout_anchor = 0x7f0300a9;

    public static final int layout_anchorGravity = 0x7f0300aa;

    public static final int layout_behavior = 0x7f0300ab;

    public static final int layout_dodgeInsetEdges = 0x7f0300ac;

    public static final int layout_insetEdge = 0x7f0300ad;

    public static final int layout_keyline = 0x7f0300ae;

    public static final int statusBarBackground = 0x7f0300f5;

    private attr() {}
  }

  public static final class id {
    public static final int bottom = 0x7f080046;

    public static final int end = 0x7f080060;

    public static final int left = 0x7f080073;

    public static final int none = 0x7f08007d;

    public static final int right = 0x7f08008a;

    public static final int start = 0x7f0800a8;

    public static final int top = 0x7f0800c1;

    private id() {}
  }

  public static final class style {
    public static final int Widget_Support_CoordinatorLayout = 0x7f10016c;

    private style() {}
  }

  public static final class styleable {
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static final int CoordinatorLayout_Layout_layout_anchor = 1;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static final int CoordinatorLayout_Layout_layout_behavior = 3;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static final int CoordinatorLayout_Layout_layout_keyline = 6;

    public static final int CoordinatorLayout_keylines = 0;

    public static final int CoordinatorLayout_statusBarBackground = 1;

    public static final int[] CoordinatorLayout = { 0x7f0300a5, 0x7f0300f5 };

    public static final int[] CoordinatorLayout_Layout = { 16842931, 0x7f0300a9, 0x7f0300aa, 0x7f0300ab, 0x7f0300ac, 0x7f0300ad, 0x7f0300ae };

    private styleable() {}
  }
}
