/*
 * Runs a 6 by 6 board game whose screens follow midlet.gameState: -1 an intro with a sliding
 * figure and scrolling tip text, 0 play, 1 level cleared, 2 game over, 4 a prompt. paint both
 * draws and advances every animation counter (loadProgress, boardFlags, particles, comboFrames) by
 * one frame, and it switches play to state 1 or 2, so all timing is counted in repaints.
 * keyPressed moves the cursor and changes state. kissCell raises a cell's stage or clears a stage
 * 4 cell and fires four particles, which paint moves and which kiss the next occupied cell they
 * reach, so clears can chain. Board, flags, images and status flags live on the midlet and are
 * shared with its other code.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class KissCanvas extends Canvas {
    /**
     * Starts at 1 and is drawn as two digits, tens then units, from numberImages.
     */
    int level;
    /**
     * Slots for flying particles, null meaning free; kissCell fills only slots 0 to 31.
     */
    Tile[] particles;
    /**
     * Starts at 15; a press in play spends one, every fourth clear in a chain gives one back, and
     * each level cleared adds five.
     */
    int movesLeft;
    private KissKiss_N360_640 midlet;
    /**
     * The three tip lines on show, top first; the newest line enters at index 2.
     */
    private String[] wordTicker;
    /**
     * Next helpLines index; it runs three past the end, feeding blank lines so a tip scrolls out
     * fully before wrapping to 0.
     */
    int lineIndex;
    /**
     * Cursor column and row, each kept in 0 to 5 by wrapping in keyPressed.
     */
    private int cursorX;
    private int cursorY;

    public KissCanvas(KissKiss_N360_640 midlet) {
        this.midlet = midlet;
        this.wordTicker = new String[]{"", "", ""};
        this.lineIndex = 0;
        this.level = 1;

        // Flags are cleared so no cell starts mid-animation.
        for (int i = 0; i < 36; ++i) {
            midlet.boardFlags[i] = 0;
        }

        this.movesLeft = 15;
        this.cursorX = 0;
        this.cursorY = 0;
        this.particles = new Tile[36];
        midlet.gameState = -1;
        // loadProgress 0 puts the intro figure at x 360, the right edge of the 360 wide layout.
        midlet.loadProgress = 0;
    }

    public final void paint(Graphics graphics) {
        switch (this.midlet.gameState) {

            case -1:
                this.drawBackground(graphics);
                graphics.drawImage(this.midlet.numberImages[this.movesLeft / 10], 165, 302, 20);
                graphics.drawImage(this.midlet.numberImages[this.movesLeft % 10], 180, 302, 20);
                // Below 54 the figure slides left 4 px a frame; loadProgress goes 0, 4, ..., 52,
                // 56, so the tip phase begins at 56 and then counts up by one per frame.
                if (this.midlet.loadProgress < 54) {
                    graphics.drawImage(this.midlet.manImage, 360 - this.midlet.loadProgress, 41, 20);
                    this.midlet.loadProgress += 4;
                } else {
                    String[] lines = this.midlet.helpLines;
                    graphics.drawImage(this.midlet.textBox, 0, 20, 20);
                    // The tip text scrolls up by one line every 12 frames.
                    if ((this.midlet.loadProgress - 70) % 12 == 0) {
                        // Java's remainder keeps the sign, so at 56 it is -2; the first shift
                        // comes at 58, then at 70, 82 and so on.
                        this.wordTicker[0] = this.wordTicker[1];
                        this.wordTicker[1] = this.wordTicker[2];

                        if (this.lineIndex < lines.length) {
                            this.wordTicker[2] = lines[this.lineIndex];
                        } else {
                            this.wordTicker[2] = "";
                        }

                        this.lineIndex++;
                        // With 12 lines, indices 0 to 11 feed text, 12 to 14 feed blanks, and the
                        // step to 15 wraps to 0.
                        if (this.lineIndex == lines.length + 3) {
                            this.lineIndex = 0;
                        }
                    }

                    this.midlet.textRenderer.selectFont(this.midlet.help2Image, 2);
                    // Lines sit 12 px apart and all rise by the remainder, so over one 12-frame
                    // cycle they move up one line, and the shift then puts each back at its base y
                    // one slot higher; before 70 the remainder is negative and the lines sit that
                    // many px lower.
                    this.midlet.textRenderer.drawText(graphics, this.wordTicker[2], 66, 69 - (this.midlet.loadProgress - 70) % 12);
                    this.midlet.textRenderer.drawText(graphics, this.wordTicker[1], 66, 57 - (this.midlet.loadProgress - 70) % 12);
                    this.midlet.textRenderer.drawText(graphics, this.wordTicker[0], 66, 45 - (this.midlet.loadProgress - 70) % 12);
                    // Redrawing the text box clipped to y 0 to 34 and y 69 to 118 covers text that
                    // has scrolled outside the band between, so only that band shows text.
                    graphics.setClip(0, 0, 360, 35);
                    graphics.drawImage(this.midlet.textBox, 0, 20, 20);
                    graphics.setClip(0, 69, 360, 50);
                    graphics.drawImage(this.midlet.textBox, 0, 20, 20);
                    // The full clip is restored before the right-anchored figure; anchor 24 is
                    // TOP|RIGHT, so its right edge sits at x 360.
                    graphics.setClip(0, 0, 360, 360);
                    graphics.drawImage(this.midlet.man2Image, 360, 41, 24);
                    ++this.midlet.loadProgress;
                }
                break;

            case 0:
                // Paused draws only a white band with PAUSED and skips every counter, so all
                // animation freezes.
                if (this.midlet.paused) {
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(0, 115, 360, 20);
                    this.midlet.textRenderer.selectFont(this.midlet.menu1Image, 1);
                    this.midlet.textRenderer.drawText(graphics, "PAUSED", 120, 120);
                } else {
                    int tileCount = 0;
                    this.drawBackground(graphics);
                    graphics.setColor(168, 104, 43);
                    graphics.drawImage(this.midlet.numberImages[this.level / 10], 235, 302, 20);
                    graphics.drawImage(this.midlet.numberImages[this.level % 10], 250, 302, 20);

                    // Cell positions scale a 19-unit grid from a 176 px design to 360 px before
                    // adding the board offset; column 5 gives 5*19*360/176 = 194, so x 261.
                    for (int row = 0; row < 6; ++row) {
                        for (int col = 0; col < 6; ++col) {
                            if (this.midlet.board[row][col] != 0) {
                                ++tileCount;
                                // Stage 1 cells have no flash, so their flag is simply held at 0,
                                // and they are drawn one grid unit further right.
                                if (this.midlet.board[row][col] == 1) {
                                    this.midlet.boardFlags[row * 6 + col] = 0;

                                    graphics.drawImage(this.midlet.sumoImages[0], (1 + col * 19) * 360 / 176 + 67, row * 19 * 360 / 176 + 37, 20);
                                } else {
                                    // kissCell sets a raised cell's flag to 20; the alternate
                                    // image shows at flags 20 down to 16, the normal image from 15
                                    // down to 10, and at 9 the flag is zeroed, giving five flash
                                    // frames.
                                    if (this.midlet.boardFlags[row * 6 + col] > 15) {
                                        // Images 4 to 6 are the flash versions of stages 2 to 4,
                                        // three slots after their normal images 1 to 3.
                                        graphics.drawImage(this.midlet.sumoImages[this.midlet.board[row][col] - 1 + 3], col * 19 * 360 / 176 + 67, row * 19 * 360 / 176 + 37, 20);
                                    } else {
                                        graphics.drawImage(this.midlet.sumoImages[this.midlet.board[row][col] - 1], col * 19 * 360 / 176 + 67, row * 19 * 360 / 176 + 37, 20);
                                        if (this.midlet.boardFlags[row * 6 + col] < 10) {
                                            this.midlet.boardFlags[row * 6 + col] = 0;
                                        }
                                    }

                                    if (this.midlet.boardFlags[row * 6 + col] != 0) {
                                        this.midlet.boardFlags[row * 6 + col] = this.midlet.boardFlags[row * 6 + col] - 1;
                                    }
                                }
                            }

                            // Negative flags play the burst animation of a cleared cell.
                            if (this.midlet.boardFlags[row * 6 + col] < 0) {
                                // The negated flag is divided by 3, so flags -1 and -2 show burst
                                // image 0, -3 to -5 show image 1, and the next step to -6 ends the
                                // burst at 0.
                                int frame = -this.midlet.boardFlags[row * 6 + col] / 3;
                                if (frame == 1 || frame == 0) {
                                    graphics.drawImage(this.midlet.burstImages[frame], col * 19 * 360 / 176 + 67, row * 19 * 360 / 176 + 37, 20);
                                }

                                this.midlet.boardFlags[row * 6 + col] = this.midlet.boardFlags[row * 6 + col] - 1;
                                if (this.midlet.boardFlags[row * 6 + col] < -5) {
                                    this.midlet.boardFlags[row * 6 + col] = 0;
                                }
                            }
                        }
                    }

                    // Counted from the cells drawn this frame, so it turns false once every cell
                    // is 0.
                    this.midlet.tilesLeft = tileCount != 0;

                    // After the intro is skipped loadProgress is 70, so the figure slides out
                    // right 15 px a frame, drawn at 70, 55, 40, 25 and 10 and gone at -5.
                    if (this.midlet.loadProgress > 0) {
                        graphics.drawImage(this.midlet.manImage, 360 - this.midlet.loadProgress, 41, 20);
                        this.midlet.loadProgress -= 15;
                    }

                    // The focus frame sits 4 px left of and 3 px above the cell image origin.
                    graphics.drawImage(this.midlet.focusPane, this.cursorX * 19 * 360 / 176 + 63, this.cursorY * 19 * 360 / 176 + 34, 20);
                    graphics.drawImage(this.midlet.numberImages[this.movesLeft / 10], 165, 302, 20);
                    graphics.drawImage(this.midlet.numberImages[this.movesLeft % 10], 180, 302, 20);

                    int activeParticles = 0;
                    // Positions use the same 19-unit grid as cells; kinds 0 to 3 move 5 units
                    // left, up, right and down, and drop out at 3 or below, or 100 or above.
                    for (int i = 0; i < 36; ++i) {
                        if (this.particles[i] != null) {
                            ++activeParticles;
                            graphics.drawImage(this.midlet.fireImages[this.particles[i].kind], this.particles[i].x * 360 / 176 + 67, this.particles[i].y * 360 / 176 + 37, 20);
                            switch (this.particles[i].kind) {
                                case 0:
                                    this.particles[i].x -= 5;
                                    if (this.particles[i].x <= 3) {
                                        this.particles[i] = null;
                                    }
                                    break;
                                case 1:
                                    this.particles[i].y -= 5;
                                    if (this.particles[i].y <= 3) {
                                        this.particles[i] = null;
                                    }
                                    break;
                                case 2:
                                    this.particles[i].x += 5;
                                    if (this.particles[i].x >= 100) {
                                        this.particles[i] = null;
                                    }
                                    break;
                                case 3:
                                    this.particles[i].y += 5;
                                    if (this.particles[i].y >= 100) {
                                        this.particles[i] = null;
                                    }
                            }

                            // The hit cell is read at row y/19 and column (x-1)/19; kissCell can
                            // fire new particles, and since this slot stays taken until the hit is
                            // handled, those landing in slots after i move in this same loop.
                            if (this.particles[i] != null) {
                                int hit = 0;
                                switch (this.particles[i].kind) {
                                    case 0:
                                    case 1:
                                        if (this.midlet.board[this.particles[i].y / 19][(this.particles[i].x - 1) / 19] != 0) {
                                            hit = 1;
                                            this.kissCell((this.particles[i].x - 1) / 19, this.particles[i].y / 19);
                                            break;
                                        }

                                        hit = 0;
                                        break;
                                    case 2:
                                        if (this.midlet.board[this.particles[i].y / 19][(this.particles[i].x - 1) / 19] != 0) {
                                            hit = 1;
                                            this.kissCell((this.particles[i].x - 1) / 19, this.particles[i].y / 19);
                                            break;
                                        }

                                        hit = 0;
                                        break;
                                    case 3:
                                        if (this.midlet.board[this.particles[i].y / 19][(this.particles[i].x - 1) / 19] != 0) {
                                            hit = 1;
                                            this.kissCell((this.particles[i].x - 1) / 19, this.particles[i].y / 19);
                                            break;
                                        }

                                        hit = 0;
                                }

                                // A particle ends at the first occupied cell it reaches, whatever
                                // that kiss does.
                                if (hit != 0) {
                                    this.particles[i] = null;
                                }
                            }
                        }
                    }

                    // activeParticles counts slots occupied when visited, including ones removed
                    // this frame, so particlesFlying stays true for one more frame after the last
                    // particle ends.
                    this.midlet.particlesFlying = activeParticles != 0;

                    // kissCell sets comboFrames to 10; counting down, the remainder is 3 only at 7
                    // and 3, which show comboBonus, and every other frame shows comboBonus2.
                    if (this.midlet.comboFrames != 0) {
                        if (this.midlet.comboFrames % 4 > 2) {
                            graphics.drawImage(this.midlet.comboBonus, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                        } else {
                            graphics.drawImage(this.midlet.comboBonus2, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                        }

                        --this.midlet.comboFrames;
                    }

                    if (!this.midlet.particlesFlying && this.movesLeft <= 0) {
                        this.midlet.gameState = 2;
                    }

                    // This check runs after the moves check, so clearing the board with the last
                    // move gives state 1, not game over.
                    if (!this.midlet.tilesLeft && !this.midlet.particlesFlying) {
                        this.midlet.gameState = 1;
                    }
                }
                break;

            // Level-cleared screen; it shows the moves carried over and advances no counters.
            case 1:
                graphics.setColor(15262919);
                graphics.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
                graphics.drawImage(this.midlet.menuBackground, 0, 0, 20);

                graphics.drawImage(this.midlet.manImage, 360, 10, 24);

                this.midlet.textRenderer.selectFont(this.midlet.help2Image, 2);
                this.midlet.textRenderer.drawText(graphics, "Your kissing ", 80, 85);
                this.midlet.textRenderer.drawText(graphics, "skills are ,", 80, 98);
                this.midlet.textRenderer.drawText(graphics, "improving move", 80, 111);
                this.midlet.textRenderer.drawText(graphics, "on to the ", 80, 124);
                this.midlet.textRenderer.drawText(graphics, "next level ", 80, 137);

                graphics.drawImage(this.midlet.box, 22, 148, 20);
                graphics.drawImage(this.midlet.numberImages[this.movesLeft / 10], 100, 162, 20);
                graphics.drawImage(this.midlet.numberImages[this.movesLeft % 10], 115, 162, 20);
                graphics.drawImage(this.midlet.xImage, 84, 162, 20);

                this.midlet.textRenderer.drawText(graphics, "Save Score", 35, 284);
                this.midlet.textRenderer.drawText(graphics, "& Quit", 35, 294);

                this.midlet.textRenderer.drawText(graphics, "Level Up", 210, 292);
                break;

            case 2:
                graphics.drawImage(this.midlet.gameOverImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 3);
                break;

            case 4:
                this.drawBackground(graphics);
                this.midlet.textRenderer.selectFont(this.midlet.help1Image, 2);
                this.midlet.textRenderer.drawText(graphics, "Yes(*)", 30, 230);
                this.midlet.textRenderer.drawText(graphics, "", this.midlet.screenWidth - 30, 230);
        }

    }

    private void drawBackground(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
        graphics.drawImage(this.midlet.background, 0, 0, 20);
    }

    public final void keyPressed(int keyCode) {
        // Raw codes -7, -6 and -5 share each case with '#', '*' and '5'; what each does depends on
        // gameState.
        switch (keyCode) {
            case -7:
            case KEY_POUND:
                switch (this.midlet.gameState) {
                    case 0:
                        if (this.midlet.paused) {
                            this.midlet.paused = false;
                        } else {
                            this.midlet.paused = true;
                        }
                        break;

                    // Next level: the tip is picked, lineIndex reset and the intro restarted, with
                    // five moves added to those left.
                    case 1:
                        this.level++;
                        this.pickTip();
                        this.movesLeft += 5;
                        this.midlet.comboFrames = 0;
                        this.midlet.randomizeBoard();
                        this.lineIndex = 0;
                        this.midlet.gameState = -1;
                        break;

                    // In state 3, '#' and '*' both open the save screen, passing false and true
                    // respectively.
                    case 3:
                        KissKiss_N360_640.showSaveScreen(this.midlet, false);
                        break;
                }
                break;

            case -6:
            case KEY_STAR:
                switch (this.midlet.gameState) {
                    case 0:
                    case 1:
                        // Leaving play for the menu sets screenMode 1 and screenState 999; the
                        // state 2 exit below uses 1 instead.
                        this.midlet.screenMode = 1;
                        KissKiss_N360_640.screenState = 999;
                        this.midlet.display.setCurrent(this.midlet.menuCanvas);
                        break;

                    case 3:
                        KissKiss_N360_640.showSaveScreen(this.midlet, true);
                        break;
                }
                break;

            case -5:
            case KEY_NUM5:

                switch (this.midlet.gameState) {
                    case -1:
                        // Skipping the intro: 70 makes the figure slide out during play, and the
                        // game starts unpaused.
                        this.midlet.loadProgress = 70;
                        this.midlet.gameState = 0;
                        this.midlet.paused = false;
                        break;
                    case 0:
                        // Presses are ignored while particles fly, so a chain finishes before the
                        // next move; screenState is zeroed here because kissCell uses it as the
                        // chain's clear counter.
                        if (!this.midlet.particlesFlying) {
                            --this.movesLeft;
                            KissKiss_N360_640.screenState = 0;
                            this.kissCell(this.cursorX, this.cursorY);
                        }
                        break;

                    case 2:
                        this.midlet.screenMode = 1;
                        KissKiss_N360_640.screenState = 1;
                        this.midlet.display.setCurrent(this.midlet.menuCanvas);
                        break;
                }
                break;
        }

        // Cursor keys act whenever gameState is 0, paused or not; both axes wrap, so right from
        // column 5 goes to 0 and left from 0 goes to 5.
        if (this.midlet.gameState == 0) {

            switch (keyCode) {
                case -4:
                case KEY_NUM6:
                    this.cursorX = this.cursorX >= 5 ? 0 : this.cursorX + 1;
                    break;
                case -3:
                case KEY_NUM4:
                    this.cursorX = this.cursorX <= 0 ? this.cursorX + 5 : this.cursorX - 1;
                    return;
                case -2:
                case KEY_NUM8:
                    this.cursorY = this.cursorY >= 5 ? 0 : this.cursorY + 1;
                    return;
                case -1:
                case KEY_NUM2:
                    this.cursorY = this.cursorY <= 0 ? this.cursorY + 5 : this.cursorY - 1;
                    return;
            }
        }
    }

    // Raises a cell by one stage; a cell at the last stage clears and sends particles in four directions.
    private void kissCell(int col, int row) {
        // Stage 4 clears; flag -1 starts the burst that paint plays out.
        if (this.midlet.board[row][col] == 4) {
            this.midlet.board[row][col] = 0;
            this.midlet.boardFlags[row * 6 + col] = -1;
            int direction = 0;

            // Particles go into the first free slots among 0 to 31 with directions 0 to 3 in that
            // order; setting i to 100 stops after the fourth, and fewer free slots mean fewer
            // particles.
            for (int i = 0; i < 32; ++i) {
                if (this.particles[i] == null) {
                    this.particles[i] = new Tile(this.midlet, col, row, direction);
                    ++direction;
                }

                if (direction == 4) {
                    i = 100;
                }
            }

            // screenState counts clears since the last press; the fourth starts or stops
            // bonusPlayer per soundOff, ignoring player errors, adds a move, shows the combo for
            // 10 frames and restarts the count, so a chain of 8 clears earns two moves.
            ++KissKiss_N360_640.screenState;
            if (KissKiss_N360_640.screenState == 4) {
                if (this.midlet.soundOff == 0) {
                    try {
                        if (this.midlet.bonusPlayer != null) {
                            this.midlet.bonusPlayer.start();
                        }
                    } catch (Exception e) {
                    }
                } else if (this.midlet.soundOff == 1) {
                    try {
                        if (this.midlet.bonusPlayer != null) {
                            this.midlet.bonusPlayer.stop();
                        }
                    } catch (Exception e) {
                    }
                }

                ++this.movesLeft;
                this.midlet.comboFrames = 10;
                KissKiss_N360_640.screenState = 0;

            }
        } else {
            // Any other value, 0 included, rises by one, so kissing an empty cell makes it stage
            // 1; flag 20 starts the flash in paint.
            this.midlet.board[row][col] = this.midlet.board[row][col] + 1;
            this.midlet.boardFlags[row * 6 + col] = 20;
        }

    }

    /**
     * Level 1 always gets the same opening text and later levels pick one of ten tips at random;
     * wordTicker is blanked so the new tip scrolls in from empty lines.
     */
    public final void pickTip() {
        this.wordTicker = new String[]{"", "", ""};
        if (this.level == 1) {
            this.midlet.helpLines = new String[]{"Too shy to make", "a move? Run out", "of cool pick up", "lines? Sometimes", "the best way to", "break the ice", "with someone you", "like is to draw", "them into a", "kissing game.", "TryKiss Kiss", "Superkiss "};
        } else {
            // Math.abs of Integer.MIN_VALUE stays negative, giving -8; then no case matches and
            // helpLines keeps the previous tip.
            int tip = Math.abs(this.midlet.random.nextInt()) % 10;
            switch (tip) {
                case 0:
                    this.midlet.helpLines = new String[]{"Cheek Kiss -", "A friendly, 'I", "really like you'", "kiss. Often the", "preferred", "kissing method", "of a first", "date. With your", "hands on your", "partner's", "shoulders, gently", "brush your lips", "across her cheek."};
                    break;
                case 1:
                    this.midlet.helpLines = new String[]{"Earlobe Kiss -", "Gently sip and", "suck the earlobe.", "Avoid louder", "sucking noises", "as ears are", "sensitized noise", "detectors."};
                    break;
                case 2:
                    this.midlet.helpLines = new String[]{"Eskimo Kiss -", "With your faces", "less than a", "breath apart,", "gently rub your", "noses together"};
                    break;
                case 3:
                    this.midlet.helpLines = new String[]{"Forehead Kiss -", "The 'motherly'", "kiss or 'just", "friends' kiss.", "The forehead", "kiss can be a", "comforting kiss", "to anyone. Simply", "brush your lips", "lightly across", "the crown of", "their head."};
                    break;
                case 4:
                    this.midlet.helpLines = new String[]{"French Kiss -", "The kiss involving", "the tongue. Some", "call this the", "'Soul Kiss' because", "the life and soul", "are thought to pass", "through the mouth's", "breath in the", "exchange across", "tongues.", "Surprisingly, the", "French call this", "'The English Kiss'."};
                    break;
                case 5:
                    this.midlet.helpLines = new String[]{"Hand Kiss -", "Gently raise her", "hand to your lips.", "Lightly brush your", "lips across the", "top of her hand.", "Historically this", "kiss was performed", "with a bow, which", "showed deference", "to a lady."};
                    break;
                case 6:
                    this.midlet.helpLines = new String[]{"Letter Kiss -", "Send your lover", "a kiss in a love", "letter by writing", "the letter x", "several times in", "a row at the bottom", "of a letter such", ""};
                    break;
                case 7:
                    this.midlet.helpLines = new String[]{"", "Take a small sip", "of your favorite", "drink. Leaving a", "little bit of it", "on your lips,", "kiss your partner.", "It is a unique way", "to create a sensual", "feeling and your", "partner will", "enjoy it. "};
                    break;
                case 8:
                    this.midlet.helpLines = new String[]{"Virtual Kiss -", "For Internet", "lovers. Send an", "e-card or a kiss", "via email with", "this symbol: :-* "};
                    break;
                case 9:
                    this.midlet.helpLines = new String[]{"Mistletoe Kiss -", "Surprise your", "lover by capturing", "them with a gentle", "holiday kiss under", "the mistletoe.", "This is also a", "good method for", "shyer individuals", "to steal a kiss", "from a potential", "lover."};
            }
        }

    }
}
