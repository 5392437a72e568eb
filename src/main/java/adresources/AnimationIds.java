package adresources;

import com.norritec.cubicequation.R;

public class AnimationIds {
    public static final int fade = R.anim.fade;
}
