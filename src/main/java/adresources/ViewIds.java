package adresources;

import com.norritec.cubicequation.R;

public class ViewIds {
    public static final int linearlayout_adcontainer = R.id.linearlayout_adcontainer;
    public static final int linearlayout_close = R.id.linearlayout_close;
}
