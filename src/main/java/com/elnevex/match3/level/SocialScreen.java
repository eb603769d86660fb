package com.elnevex.match3.level;

import com.lorrolix.common.scene2d.ui.screens.BaseScreen;

/**
 * Common base for the social screens; it adds nothing to BaseScreen.
 */
public class SocialScreen extends BaseScreen {
}
