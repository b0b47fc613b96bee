package zhan.rippleview;

public final class R
{

  private R()
  {
  }

  public static final class styleable
  {

    public static final int[] RippleView;
    public static final int RippleView_duration = 0;
    public static final int RippleView_max_more_radius_times = 1;
    public static final int RippleView_radius = 2;
    public static final int RippleView_repeat_count = 3;
    public static final int RippleView_stroke_width = 4;
    public static final int RippleView_three_ripple_times = 5;
    public static final int RippleView_two_ripple_times = 6;

    static
    {
      RippleView = (new int[] {
        2130903231, 2130903371, 2130903417, 2130903421, 2130903462, 2130903490, 2130903522
      });
    }

    private styleable()
    {
    }
  }

  public static final class string
  {

    public static final int app_name = 2131820587;

    private string()
    {
    }
  }

  public static final class color
  {

    public static final int white10 = 2131034264;
    public static final int white50 = 2131034265;

    private color()
    {
    }
  }

  public static final class attr
  {

    public static final int duration = 2130903231;
    public static final int max_more_radius_times = 2130903371;
    public static final int radius = 2130903417;
    public static final int repeat_count = 2130903421;
    public static final int stroke_width = 2130903462;
    public static final int three_ripple_times = 2130903490;
    public static final int two_ripple_times = 2130903522;

    private attr()
    {
    }
  }
}
