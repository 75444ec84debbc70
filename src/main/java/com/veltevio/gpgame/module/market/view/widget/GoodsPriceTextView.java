/*
 * A TextView for prices that, in setText, resizes parts of the text with absolute-size spans: the
 * first currency symbol, the text after the first dot, and everything from the first honey symbol
 * on. A size of 0, or a size equal to the current text size, leaves that part unchanged. A flag
 * draws a horizontal line through the text.
 */
package com.veltevio.gpgame.module.market.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.xxlib.utils.AppContext;

public class GoodsPriceTextView extends TextView
{
	private int rmbSymbolSize = 0;
	private int honeySymbolSize = 0;
	
	private int decimalSize = 0;
	
	private boolean strikeThrough = false;
	
	/**
	 * Resolved once when the class loads, through the app-wide context, so AppContext must be
	 * ready before this class is first used.
	 */
	private static final String rmbSymbol = AppContext.getInstance().getString( R.string.gp_game_goods_detail_rmb_symbol );
	private static final String honeySymbol = AppContext.getInstance().getString( R.string.gp_game_goods_detail_honey_symbol );
	
	public GoodsPriceTextView(Context context)
	{
		super(context);
	}
	
	public GoodsPriceTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public GoodsPriceTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * The size setters only affect later setText calls; text already shown keeps its spans.
	 */
	public void setRMBSymbolSize( int rmbSymbolSize )
	{
		this.rmbSymbolSize = rmbSymbolSize;
	}
	
	public void setHoneySymbolSize( int honeySymbolSize )
	{
		this.honeySymbolSize = honeySymbolSize;
	}
	
	public void setDecimalNumberSize( int decimalSize )
	{
		this.decimalSize = decimalSize;
	}
	
	public void setNeedStrikeThrough( boolean needStrikeThrough )
	{
		this.strikeThrough = needStrikeThrough;
		this.invalidate();
	}
	
	@Override
	public void setText( CharSequence text, BufferType type )
	{
		if( text == null )
		{
			text = "";
		}
		String t = text.toString();
		
		Spannable span = new SpannableString( text );
		
		if( t.contains( rmbSymbol ) && rmbSymbolSize > 0 && rmbSymbolSize != getTextSize() )
		{
			int index = t.indexOf( rmbSymbol );
			// Covers one character, starting at the symbol's first occurrence.
			span.setSpan( new AbsoluteSizeSpan( rmbSymbolSize ), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		}
		
		if( t.contains( "." ) && decimalSize > 0 && decimalSize != getTextSize() )
		{
			// Starts after the dot; for example, in "12.50" the span covers "50" and the dot keeps
			// the normal size.
			int index = 1 + t.indexOf( "." );
			span.setSpan( new AbsoluteSizeSpan( decimalSize ), index, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		}
		
		if( t.contains( honeySymbol ) && honeySymbolSize > 0 && honeySymbolSize != getTextSize() )
		{
			int index = t.indexOf( honeySymbol );
			span.setSpan( new AbsoluteSizeSpan( honeySymbolSize ), index, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		}
		
		super.setText( span, type );
	}
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		
		if( strikeThrough )
		{
			// The line sits an eighth of the height below the middle. With a height of 40 it is
			// drawn at y = 20 + 5 = 25, using the text paint.
			float offsetY = getHeight() / 8.0F;
			
			float startX = 0;
			float startY = ( getHeight() / 2 ) + offsetY;
			float stopX = getWidth();
			float stopY = ( getHeight() / 2 ) + offsetY;
			
			canvas.drawLine( startX, startY, stopX, stopY, getPaint() );
		}
	}
}
