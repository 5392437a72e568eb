package adresources;

import com.norritec.cubicequation.R;

public class LayoutIds {
    public static final int activity_ads_wall = R.layout.activity_ads_wall;
}
