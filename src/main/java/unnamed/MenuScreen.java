/*
 * Runs the game's front end as one state machine kept in the inherited state byte: setState
 * prepares the data for a state, paint draws that state each frame, and onKeyPressed moves between
 * states. Start-up runs from the music prompt (1) through the logo animation (3) and a loading bar
 * (4) that calls loadAssets. It then passes a title image (5) and the advertisement view (0)
 * before reaching the main menu (6). Selecting menu index i opens state 7 + i; the start submenu,
 * the story view (14) and the info view (13, also entered through 9) share the infoDismissed flag
 * to decide where Next leads. setAdContent fills the ad fields and raises adloaded, which unlocks
 * the ad view's drawing and its key.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.synqua.j2me.midlet.AppInfo;

public final class MenuScreen extends ScreenBase
{
    /**
     * Set by setAdContent; adImage, adText and adBeacon are drawn in state 0 only after adloaded
     * turns true.
     */
    Image adImage = null;
    String adText = "";
	AdDrawable adBeacon = null;
	
	/**
	 * Raised only by setAdContent; until then state 0 shows a waiting message and ignores the key
	 * with action 32768.
	 */
	boolean adloaded = false;
	
	/**
	 * True when the info view 13 was reached through state 9; 13 then offers no Next key, and Next
	 * in the story view 14 calls host.switchScreen directly instead of passing through 13.
	 */
	boolean infoDismissed;

	//variables for logos & company logo
    int textX, textY;
    /**
     * Filled by setState(1), not by the logo state 3 itself, so state 1 must run before 3 or paint
     * dereferences null arrays.
     */
    Image[] logos;
    Image[] blocks;
    Image companyLogoImg;
    byte logoIndex = 0;
    byte logoStep = 0;

    int companyLogoX = 12;
    int companyLogoY = 148;
    /**
     * Each pair is an x, y position indexed by logoIndex, before the 16 px shift used in paint.
     */
    int logoPositions[][] = { { 58, 56 }, { 59, 64 }, { 58, 59 } };
    /**
     * Block origins indexed by logoIndex, shifted 16 px right in paint like the logos.
     */
    int blockPositions[][] = { { 0, 74 }, { 29, 0 }, { 70, 0 } };

    Image bottomImg;
    Image menuImg;
    Image menuButton;
    Image centerImage;
    Image info_screenImg;
    Image powerupsImg;
    
    /**
     * Parallel arrays filled by splitTopScores; entry i of each is drawn on the same row of the
     * scores view.
     */
    String[] scoreNames;
    String[] scoreValues;
    
	public MenuScreen(GameHost host)
	{
		super(host);
	}

    //menu background, menu items, menu button, submenu image, info screens
    public final void loadAssets()
    {
        // Must run before any menu view is painted, because paint for states 6 and above reads
        // background, menuImg, menuButton, centerImage and the two info images without null
        // checks.
        background = new Background((byte) 0, (byte) 4);
        menuImg = Resources.loadImage("/menu/menu_items.png");
        menuButton = Resources.loadImage("/menu/menu_button.png");
        centerImage = Resources.loadImage("/menu/submenu.png");
        info_screenImg = Resources.loadImage("/instructions_screen.png");
        powerupsImg = Resources.loadImage("/powerups_info.png");
    }

    public final void unloadAssets()
    {
    	 // Dropping the references lets System.gc reclaim the images; loadAssets has to run again
    	 // before a menu state is painted, or menuImg.getHeight() in state 6 throws
    	 // NullPointerException.
    	 background = null;
    	 menuImg = null;
         menuButton = null;
         centerImage = null;
         info_screenImg = null;
         powerupsImg = null;
    	System.gc();
    }
    
    
    public static void playMusic(boolean isPlay)
    {
    	// Picks one of four themes, each listed with the level-complete and level-fail tunes;
    	// isPlay only chooses volume 100 or 0. A value outside 0..3 from randomInt matches no case
    	// and plays nothing.
    	switch (Resources.randomInt(0,3)) 
        {
		case 0:
			if(isPlay)
				SoundManager.play(new String[]{
					"/sounds/theme1.mid",
					"/sounds/lvlComplete.mid",
					"/sounds/lvlFail.mid"}, 100);
			else
				SoundManager.play(new String[]{
					"/sounds/theme1.mid",
					"/sounds/lvlComplete.mid",
					"/sounds/lvlFail.mid"}, 0);
			break;
		case 1:
			if(isPlay)
				SoundManager.play(new String[]{
					"/sounds/theme2.mid",
					"/sounds/lvlComplete.mid",
					"/sounds/lvlFail.mid"}, 100);
			else
				SoundManager.play(new String[]{
					"/sounds/theme2.mid",
					"/sounds/lvlComplete.mid",
					"/sounds/lvlFail.mid"}, 0);
			break;
		case 2:
			if(isPlay)
				SoundManager.play(new String[]{
					"/sounds/theme3.mid",
					"/sounds/lvlComplete.mid",
					"/sounds/lvlFail.mid"}, 100);
			else
				SoundManager.play(new String[]{
					"/sounds/theme3.mid",
					"/sounds/lvlComplete.mid",
					"/sounds/lvlFail.mid"}, 0);
			break;
		case 3:
			if(isPlay)
				SoundManager.play(new String[]{
					"/sounds/theme4.mid",
					"/sounds/lvlComplete.mid",
					"/sounds/lvlFail.mid"}, 100);
			else
				SoundManager.play(new String[]{
					"/sounds/theme4.mid",
					"/sounds/lvlComplete.mid",
					"/sounds/lvlFail.mid"}, 0);
			break;
		}
    }
    public final void setState(byte state)
    {
        this.state = state;
        // subState resets on every entry, so the loading bar and the popups in states 6 and 7
        // start from 0.
        subState = 0;
        switch (this.state)
        {
            case 0:
    		{
    			// request an advertisement sized to the screen
    			String adServerURL = AppInfo.adServerUrl();
    			String gameID = AppInfo.gameId();
    			System.out.println("W = "+screenWidth+", H = "+screenHeight);
    	        
    		        adView = new AdView(adServerURL+"adWrapServlet?gid="+gameID+"&wd="+screenWidth+"&ht="+screenHeight+"&msisdn=1212121212&reqID=101");
    		        adView.load();
    		    
    		}
    		break;
            case 1:
            {
                try
                {
                    // A failing createImage is caught and only printed, leaving the remaining
                    // entries null for state 3 to draw.
                    logos = new Image[3];
                    blocks = new Image[3];
                    for (byte i = 0; i < 3; ++i)
                    {
                        logos[i] = Image.createImage("/logo/" + "logo" + (i + 1) + ".png");
                        blocks[i] = Image.createImage("/logo/" + "block" + (i + 1) + ".png");
                    }
                    companyLogoImg = Image.createImage("/logo/" + "synqua.png");
                }
                catch (Exception ce)
                {
                    System.out.println("Error in MenuScreen() : " + ce);
                }
            }
            break;
            case 3:
                break;
            case 4:
                break;
            case 5:
            {
               // Loaded here rather than in loadAssets, and unloadAssets does not clear it.
               bottomImg = Resources.loadImage("/menu/bottom.png");
               SoundManager.playMusic(0, -1);
            }
            break;
            case 6:
            {
            	// Copies texts[1], so state 7 can replace menuItems with the submenu labels
            	// without touching the shared table.
            	menuItems = new String[texts[1].length];
            	System.arraycopy(texts[1],0,menuItems,0,menuItems.length);
            }
            break;
            case 7:
            {
                // With directStart equal to 1 the submenu is skipped; the recursive setState(14)
                // leaves state at 14, so the break below ends with the story view active.
                if(directStart==1)
                {   
                	setState((byte) 14);
                    System.out.println("go to game directly");
                }
                else
                {
                    System.out.println("go to start game submenu");
                     subIndex=0;
                     menuItems = new String[texts[2].length];
                     System.arraycopy(texts[2],0,menuItems,0,menuItems.length);
                }
            }
            break;
            case 8:
            {
                // Row 0 is volume and row 1 the music toggle; up and down switch between them.
                subIndex = 0;
            }
            break;
            case 9:
	            {
	                // Reuses the info view 13; the flag is set after the call, which works because
	                // setState(13) does not read it.
	                setState((byte) 13);
	                infoDismissed = true;
	                break;
	            }
            case 10:
            {
                // Splits again on every entry, so the view reflects the current topScores.
                splitTopScores();
            }
            break;
            case 11:
            {

                String aboutText = AppInfo.appName() +" v "+AppInfo.appVersion()+" ^^"+texts[3][2];

                lines = TextLayout.wrap(labelFont, aboutText, screenWidth);
                textX = (screenWidth) >> 1;
                // Centres the wrapped block vertically: screenHeight 320 with 4 lines of 15 px
                // gives textY (320 - 60) >> 1 = 130.
                textY = (screenHeight - ((lines.size()) * lineHeight)) >> 1;
            }
            break;
            case 12:
            break;
            case 127:
                break;
           case 13:
                textX = screenWidth >> 1;
                textY = 5 + TextLayout.titleHeight + 5;
                break;
            case 14:
            {
                // Wraps 10 px narrower than the about text, leaving 5 px each side around the
                // centred lines.
                lines = TextLayout.wrap(textFont, texts[3][0], screenWidth - 10);
                textX = (screenWidth) >> 1;
                textY = (screenHeight - ((lines.size()) * lineHeight)) >> 1;
            }
            break;
        }
    }

    public final void paint(Graphics g)
    {
        // Advances once per painted frame and times the logo animation in state 3.
        tick++;
        g.setFont(Resources.font);
        ScreenBase.drawFrame(g, 0, 0, screenWidth, screenHeight);
      
        g.setColor(0xFF000000);
        g.fillRect(0,0,screenWidth,screenHeight);
        g.setFont(Resources.font);
        
        // White stays the drawing colour for every state below unless a case changes it.
        g.setColor(0xFFFFFFFF);
        switch (state)
        {
           
            case 0:
            {
            	g.drawString("Advertisement", screenWidth>>1, 5, Graphics.HCENTER|Graphics.TOP);

            	
            	if(!adloaded)
        			g.drawString("please wait ...", screenWidth>>1, screenHeight>>1, Graphics.HCENTER|Graphics.TOP);

        		else
        		{
        			// Each ad part is optional, so any mix of image, text and beacon can be shown.
        			if(adImage!=null)
        				g.drawImage(adImage, screenWidth>>1, screenHeight>>1, Graphics.HCENTER|Graphics.VCENTER);
        		   
        			if(adText!=null && !adText.equals(""))
        			g.drawString(adText, screenWidth>>1, screenHeight-40, Graphics.HCENTER|Graphics.BOTTOM);
        			
        			if(adBeacon!=null)
        				adBeacon.draw();
        			drawSoftKeys(g, texts[0][4], "");
        		}
            }
            break;
            case 1:
            {
                // Prompt stays until one of the two keys sets choice in onKeyPressed.
                labelFont.draw(g, texts[0][6], (screenWidth) >> 1, (screenHeight) >> 1, (byte) (Graphics.HCENTER | Graphics.TOP));
                drawSoftKeys(g, texts[0][17], texts[0][16]);
            }
            break;
            case 3:
            {
                g.setColor(0xFFFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // logoIndex must stay within 0..2, because logos, blocks, logoPositions and
                // blockPositions each hold three entries. Every image here is shifted 16 px right.
                if(logoStep < 3)
                g.drawImage(blocks[logoIndex], blockPositions[logoIndex][0] + 16, blockPositions[logoIndex][1], Graphics.TOP | Graphics.LEFT);
                g.drawImage(logos[logoIndex], logoPositions[logoIndex][0] + 16, logoPositions[logoIndex][1], Graphics.TOP | Graphics.LEFT);
                g.drawImage(companyLogoImg, companyLogoX + 16, companyLogoY, Graphics.TOP | Graphics.LEFT);
                // each logo stays for six steps of four frames, its block for the first three
                if (tick % 4 == 0 && ++logoStep > 5)
                {
                    logoStep = 0;
                    if (logoIndex < 2)
                        logoIndex++;
                    else
                        setState((byte) 4);
                }
            }
            break;
            case 4:
            {
                textFont.draw(g, texts[0][8], (screenWidth) >> 1, (screenHeight) - 20, (byte) (Graphics.HCENTER | Graphics.BOTTOM));
                // The 160 px track is drawn in white, then filled in yellow 16 px per frame
                // through subState << 4: 80 px after 5 frames, the full 160 px at subState 10, the
                // frame on which assets load and state 5 begins.
                g.fillRect((screenWidth >> 1) - 80, (screenHeight) - 15, 160, 3);
                g.setColor(0xFFE373);
                g.fillRect((screenWidth >> 1) - 80, (screenHeight) - 15, (subState << 4), 3);
                if (subState < 10)
                    subState++;
                else
                {
                    loadAssets();
                    setState((byte) 5);
                }
            }
            break;
            case 5:
                // Anchored by its bottom-left corner to the screen bottom; any key then moves to
                // the ad view.
                g.drawImage(bottomImg, 0, this.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                break;
            case 6:
            {
            	paintMenuPanel(g);
                // Centres the menu strip vertically; rows are 29 px apart, and only the selected
                // row gets the button image and a label, the other rows showing what menuImg
                // itself contains.
                int items_y = (screenHeight >> 1) - (menuImg.getHeight() >> 1);
                int offset = 20;
                {
                    g.drawImage(menuImg, screenWidth >> 1, items_y, Graphics.HCENTER | Graphics.TOP);
                    for (int i = 0; i < menuItems.length; i++)
                    {
                        if (i == menuIndex)
                        {
                            g.drawImage(menuButton, screenWidth >> 1, items_y+ menuIndex * 29, Graphics.HCENTER | Graphics.TOP);
                            headerFont.draw(g, menuItems[i], screenWidth >> 1, items_y + 2 + menuIndex * 29, ((byte) (Graphics.HCENTER | Graphics.TOP)));
                        }
                    }
                   
                    // popup text box above the soft keys
                    if (subState == 1)
                    {
                    	g.setColor(0xFF000000);
                    	// The box top is screenHeight - 20 - n*lineHeight - 15 and its height
                    	// n*lineHeight + 10; with screenHeight 320 and 2 lines of 15 px it spans
                    	// 255 to 295, with text starting at 265.
                    	g.fillRect(10, (screenHeight - offset) - popupLines.size() * lineHeight - 15, screenWidth - 20, popupLines.size() * lineHeight +10);
                    	g.setColor(0xFFFFFFFF);
                    	g.drawRect(10, (screenHeight - offset) - popupLines.size() * lineHeight - 15, screenWidth - 20, popupLines.size() * lineHeight +10);
                    	TextLayout.drawLines(g, textFont, popupLines, 0, lineHeight, (screenWidth) >> 1, (screenHeight - offset - 5) - ((popupLines.size()) * lineHeight), (byte) (Graphics.TOP | Graphics.HCENTER), -1);
                        drawSoftKeys(g, null, texts[0][0]);
                        break;
                    }
                    
                }
            }
            break;
            case 7:{
            	paintMenuPanel(g);
                 // Submenu rows start at y 80 and are 29 px apart like the main menu, with labels
                 // 2 px lower; the popup below repeats the state 6 geometry with its 20 px offset
                 // written inline.
                 g.drawImage(centerImage, (screenWidth >> 1)-2, 80, Graphics.HCENTER | Graphics.TOP);
                 for (int i = 0; i < menuItems.length; i++)
                 {
                     if (i == subIndex)
                     {
                         g.drawImage(menuButton, screenWidth >> 1,  80+subIndex * 29, Graphics.HCENTER | Graphics.TOP);
                         headerFont.draw(g, menuItems[i], screenWidth >> 1,  82+subIndex * 29, ((byte) (Graphics.HCENTER | Graphics.TOP)));
                     }
                 }
                if (subState == 1){
                	g.setColor(0xFF000000);
                	g.fillRect(10, (screenHeight -20) - popupLines.size() * lineHeight - 15, screenWidth - 20, popupLines.size() * lineHeight +10);
                	g.setColor(0xFFFFFFFF);
                	g.drawRect(10, (screenHeight - 20) - popupLines.size() * lineHeight - 15, screenWidth - 20, popupLines.size() * lineHeight +10);
                	TextLayout.drawLines(g, textFont, popupLines, 0, lineHeight, (screenWidth) >> 1, ((screenHeight - 20) -5) - ((popupLines.size()) * lineHeight), (byte) (Graphics.TOP | Graphics.HCENTER), -1);
                	 drawSoftKeys(g, null, texts[0][0]);
                }
                else
                	drawSoftKeys(g, null, texts[0][5]);

            }break;
            // Never stays here, because setState(9) moves straight on to 13.
            case 9: 
            break;
            case 11:{
           
                paintMenuPanel(g);
                paintBackdrop(g);
                headerFont.draw(g, texts[1][4], (screenWidth) >> 1,  1, ((byte) (Graphics.HCENTER | Graphics.TOP)));
                TextLayout.drawLines(g, labelFont, lines, 0, lineHeight, textX, textY, (byte) (Graphics.HCENTER | Graphics.TOP), -1);
                drawSoftKeys(g, null, texts[0][5]);
            }
            break;
            case 12:
            {
            	paintMenuPanel(g);
                paintBackdrop(g);
                // Exit confirmation: action 32768 in onKeyPressed closes the MIDlet, and BACK
                // returns to the menu.
                labelFont.draw(g, texts[0][7], (screenWidth) >> 1, (screenHeight) >> 1, (byte) (Graphics.HCENTER | Graphics.TOP));
                drawSoftKeys(g, texts[0][2], texts[0][3]);
            }
            break;
            case 13:
            	paintMenuPanel(g);
            	paintBackdrop(g);
            
            	headerFont.draw(g, texts[1][2], screenWidth>>1, 5, ((byte) (Graphics.HCENTER | Graphics.TOP)));
            	g.drawImage(info_screenImg, screenWidth >>1, 25, Graphics.HCENTER | Graphics.TOP);

            	// show only the left half of the fuel image
            	g.setClip(14, screenHeight - 22 -60 - fuelImage.getHeight(), fuelImage.getWidth()>>1, fuelImage.getHeight());
            	// The image is placed with its horizontal centre at x 14, and the clip keeps x 14
            	// to 14 + width/2; for a 40 px wide image it spans -6 to 34, so image columns 20
            	// to 39 stay visible.
            	g.drawImage(fuelImage, 14 - (fuelImage.getWidth()>>1), screenHeight - 22 - 60, Graphics.LEFT|Graphics.BOTTOM);
            	// The clip must be reset, or every later draw in this frame would be cut to the
            	// fuel strip.
            	g.setClip(0,0,screenWidth, screenHeight);
            	labelFont.draw(g, "Fuel Cells", 60, screenHeight - 30 - 60, (byte) (Graphics.LEFT|Graphics.BOTTOM));

            	g.drawImage(powerupsImg, 20, screenHeight - 20, Graphics.LEFT| Graphics.BOTTOM);
            	labelFont.draw(g,"Extra Life", 60, screenHeight - 20 - 40, (byte) (Graphics.LEFT|Graphics.BOTTOM));
            	labelFont.draw(g,"Freeze Enemies", 60, screenHeight - 20 - 20, (byte) (Graphics.LEFT|Graphics.BOTTOM));
            	labelFont.draw(g,"Protective Shield", 60, screenHeight - 20 , (byte) (Graphics.LEFT|Graphics.BOTTOM));
            	// Next appears only when the view was reached from the story, matching the key
            	// handling of state 13.
            	if(infoDismissed==false)
            	drawSoftKeys(g, "Next", texts[0][5]);
            	else
            		drawSoftKeys(g, null, texts[0][5]);
            	break;
            case 10:
            {
                paintMenuPanel(g);
                paintBackdrop(g);
                headerFont.draw(g, texts[1][3], (screenWidth) >> 1, 5, ((byte) (Graphics.HCENTER | Graphics.TOP)));
                // Columns sit at x 31 and 141; rows step 25 px down from y 70, so a fifth entry
                // lands at y 170.
                labelFont.draw(g, texts[0][19], 31, 40, ((byte) (Graphics.LEFT | Graphics.TOP)));
                labelFont.draw(g, texts[0][20], 141, 40, ((byte) (Graphics.LEFT | Graphics.TOP)));
                for (int i = 0; i < scoreNames.length; i++)
                {
                    textFont.draw(g, scoreNames[i], 31, 70 + i * 25, ((byte) (Graphics.LEFT | Graphics.TOP)));
                    textFont.draw(g, scoreValues[i], 141, 70 + i * 25, ((byte) (Graphics.LEFT | Graphics.TOP)));
                }
                drawSoftKeys(g, null, texts[0][5]);
            }
            break;
            case 8:
            {
                paintMenuPanel(g);
                paintBackdrop(g);
                headerFont.draw(g, texts[1][1], (screenWidth) >> 1, 5, ((byte) (Graphics.HCENTER | Graphics.TOP)));

                g.setColor(0xFFFFD8);
                int yref = 0;
                // Highlight y matches the label rows at 80 and 120; the rectangle starts 5 px
                // above its row and is 25 px tall.
                if (subIndex == 0)
                {
                    yref = 80;
                }
                else if (subIndex == 1)
                {
                    yref = 120;
                }
                else if (subIndex == 2)
                {
                    yref = 160;
                }
                g.drawRect(10, yref - 5, screenWidth - 20, 25);

                labelFont.draw(g, texts[0][11], 50, 80, ((byte) (Graphics.LEFT | Graphics.TOP)));
                labelFont.draw(g, ":", (screenWidth) >> 1, 80, ((byte) (Graphics.LEFT | Graphics.TOP)));
                labelFont.draw(g, ""+SoundManager.getVolume(), ((screenWidth) >> 1) + 20, 80, ((byte) (Graphics.LEFT | Graphics.TOP)));

                labelFont.draw(g, texts[0][12], 50, 120, ((byte) (Graphics.LEFT | Graphics.TOP)));
                labelFont.draw(g, ":", (screenWidth) >> 1, 120, ((byte) (Graphics.LEFT | Graphics.TOP)));
                // choice picks the label from entry 16 onward: 0 shows texts[0][16], 1 shows
                // texts[0][17].
                labelFont.draw(g, texts[0][16+choice], ((screenWidth) >> 1) + 20, 120, ((byte) (Graphics.LEFT | Graphics.TOP)));

                drawSoftKeys(g, null, texts[0][5]);
            }
            break;
            case 14:
            {
            	paintMenuPanel(g);
                paintBackdrop(g);
                headerFont.draw(g, "STORY", screenWidth>>1, 5, ((byte) (Graphics.HCENTER | Graphics.TOP)));
                


                // Drawn 10 px below the centred position computed in setState(14), clearing the
                // header.
                TextLayout.drawLines(g, labelFont, lines, 0, lineHeight, textX, textY + 10, (byte) (Graphics.HCENTER | Graphics.TOP), -1);
                drawSoftKeys(g, "Next", texts[0][5]);
            }
            break;

            case 127:
            	Loader.draw(g);
            	
                break;
        }
    }
    public final void onKeyPressed(int keyCode)
    {
        int action = toAction(keyCode);
        // Up and down each accept two action codes, as select accepts 32 or 16384.
        boolean up = action == 4 || action == 1024;
        boolean down = action == 256 || action == 2048;
        boolean select = action == 32 || action == 16384;
        // BACK (or NO) returns to the menu from every view it opens
        if (action == 65536 && state >= 7 && state <= 14)
        {
            setState((byte) 6);
            return;
        }
        switch (state)
        {
            case 0:
                // The key is ignored until setAdContent has marked the ad loaded.
                if (adloaded && action == 32768)
                    setState((byte) 6);
                break;
            case 1:
                if (action == 32768 || action == 65536)
                {
                    // 32768 stores choice 1 and 65536 choice 0; playMusic(true) then plays the
                    // random theme at volume 100, otherwise at 0, and the options view later shows
                    // texts[0][16 + choice] for this choice.
                    choice = (byte) (action == 32768 ? 1 : 0);
                    playMusic(choice == 0);
                    setState((byte) 3);
                }
                break;
            case 5:
                setState((byte) 0);
                break;
            case 6:
                if (up)
                    menuIndex = (menuIndex + menuItems.length - 1) % menuItems.length;
                else if (down)
                    menuIndex = (menuIndex + 1) % menuItems.length;
                else if (select)
                    setState((byte) (7 + menuIndex));
                break;
            case 7:
                if (up || down)
                    subIndex = 1 - subIndex;
                else if (select && subIndex == 0)
                {
                    // A new game resets the checkpoint and shows the story first; the other row
                    // hands control to host.switchScreen directly.
                    checkpointLevel = 1;
                    checkpointScore = 0;
                    setState((byte) 14);
                }
                else if (select)
                    host.switchScreen((byte) 1, (byte) 14);
                break;
            case 8:
                if (up || down)
                    subIndex = 1 - subIndex;
                else if (select && subIndex == 0)
                    SoundManager.setVolume(SoundManager.getVolume() < 100 ? SoundManager.getVolume() + 10 : 0);
                else if (select)
                {
                    // As in state 1, choice 0 goes with music playing and choice 1 with music
                    // stopped.
                    choice = (byte) (1 - choice);
                    if (choice == 0)
                        SoundManager.playMusic(0, -1);
                    else
                        SoundManager.stopMusic();
                }
                break;
            case 12:
                if (action == 32768)
                {
                    // Under MIDP the platform does not call destroyApp after notifyDestroyed, so
                    // the cleanup call comes first.
                    host.midlet.destroyApp(true);
                    host.midlet.notifyDestroyed();
                }
                break;
            case 13:
                // after HELP the view offers no Next key
                if (action == 32768 && !infoDismissed)
                    host.switchScreen((byte) 1, (byte) 14);
                break;
            case 14:
                // From the story, Next enters the game when infoDismissed is set, otherwise it
                // opens the info view 13, whose own Next then calls host.switchScreen.
                if (action == 32768 && infoDismissed)
                    host.switchScreen((byte) 1, (byte) 14);
                else if (action == 32768)
                    setState((byte) 13);
                break;
        }
    }

    public final void paintMenuPanel(Graphics g)
    {
        // Bottom layer of every menu view; paintBackdrop draws over it.
        background.draw(g);
    }

    public final void paintBackdrop(Graphics g)
    {
        // The scan length is screenWidth, so pixels must hold at least screenWidth *
        // screenHeight pixels. Alpha is honored, so the menu panel shows through.
        g.drawRGB(pixels, 0, screenWidth, 0, 0, screenWidth, screenHeight, true);
    }
    // each top score entry holds a name and a score separated by '^'
    private void splitTopScores()
    {
    	// Both arrays take the length of topScores, so an empty table gives a scores view with no
    	// rows.
    	scoreNames = new String[topScores.length];
    	scoreValues = new String[topScores.length];
    	for(int i=0; i<topScores.length;i++)
    	{
    		// The name before the first '^' goes to scoreNames and the score to scoreValues, so
    		// "ACE^500" gives "ACE" and "500". Every entry must contain '^': without one, indexOf
    		// returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
    		scoreNames[i] = topScores[i].substring(0,topScores[i].indexOf('^'));
    		scoreValues[i] = topScores[i].substring(topScores[i].indexOf('^')+1, topScores[i].length());
    	}
    
    }
    public final void setAdContent(Vector content){
    	// A later element of the same type overwrites an earlier one, and other types are skipped.
    	for(int i=0;i<content.size(); i++){
	    	Object obj = content.elementAt(i);
	    	if(obj instanceof Image){
	    		adImage = (Image)obj;
	    		System.out.println("w = "+adImage.getWidth()+", h = "+adImage.getHeight());
	    	} else if(obj instanceof String){
	    		adText = (String)obj;
	    	} else if( obj instanceof AdDrawable ) {

	    		adBeacon = (AdDrawable)obj;
	    		
	    	}
    	}
    	// Set even for an empty vector, so state 0 then shows only its header and soft key.
    	adloaded = true;
    }
}
