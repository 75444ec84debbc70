package com.veltevio.gpgame.module.pay.ui.theme;

/**
 * Colours of the pay screens, which build their views in code. The views name the same few
 * colours in several ways; each group below is one colour.
 */
public class PayColors {

    private static final int DARK_TEXT = 0xFF333333;
    private static final int GRAY_TEXT = 0xFF999999;
    private static final int ORANGE = 0xFFFF7E00;
    private static final int LINE = 0xFFE5E5E5;
    private static final int WHITE_BG = 0xFFFFFFFF;
    private static final int TITLE_BLUE = 0xFF2E9BEA;
    private static final int MASK = 0x99000000;

    /** Main text. */
    public static final int TEXT_PRIMARY = DARK_TEXT, textPrimary = DARK_TEXT, primaryText = DARK_TEXT,
            textColor = DARK_TEXT, TEXT_COLOR = DARK_TEXT, tipTitleColor = DARK_TEXT;

    /** Secondary text, hints and tips. */
    public static final int TEXT_SECONDARY = GRAY_TEXT, textSecondary = GRAY_TEXT, textGray = GRAY_TEXT,
            hintColor = GRAY_TEXT, tipColor = GRAY_TEXT, tipText = GRAY_TEXT;

    /** Prices, balances and other highlighted text. */
    public static final int TEXT_HIGHLIGHT = ORANGE, textHighlight = ORANGE, textAccent = ORANGE,
            accentColor = ORANGE, amountColor = ORANGE, AMOUNT_TEXT = ORANGE;

    /** Dividers and borders. */
    public static final int DIVIDER = LINE, divider = LINE, dividerColor = LINE, borderColor = LINE,
            itemBorder = LINE, sectionStroke = LINE, ORDER_BORDER = LINE, dialogBorder = LINE;

    /** White backgrounds, and white text on coloured buttons and title bars. */
    public static final int WHITE = WHITE_BG, lightColor = WHITE_BG, contentBackground = WHITE_BG,
            CONTENT_BACKGROUND = WHITE_BG, dialogBackground = WHITE_BG, cardBackgroundColor = WHITE_BG,
            CARD_BACKGROUND = WHITE_BG, ORDER_BACKGROUND = WHITE_BG, panelColor = WHITE_BG, sectionFill = WHITE_BG;

    /** Title bars of the full-screen pages. */
    public static final int TITLE_BAR_BACKGROUND = TITLE_BLUE, titleBarColor = TITLE_BLUE,
            titleBarBackground = TITLE_BLUE;

    /** The dimmed screen behind the dialog-like pages. */
    public static final int maskColor = MASK, maskBackground = MASK, overlayBackground = MASK,
            BACKGROUND = MASK, pageBackground = MASK;
}
