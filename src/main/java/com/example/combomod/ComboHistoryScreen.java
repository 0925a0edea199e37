/*
 * Draws two line graphs of combo counts and lets the user delete a point by right-clicking it
 * twice. One graph shows the current session with the previous session faded behind it, and the
 * other shows all recorded combos. Each render pass recomputes the plot geometry and stores each
 * graph's on-screen point positions and list indices in a ClickableGraph, so later clicks act on
 * what the last frame drew. The All Time scroll offset is changed by mouseScrolled and clamped
 * inside drawGraph. A pending deletion lives in three fields that both render and handleRightClick
 * clear, and deletions go through ComboHistoryManager so the next frame redraws from its lists.
 */
package com.example.combomod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1159;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Two-graph history screen:
 *
 *   Top    : "Session" — every combo you hit this session.
 *            A faint line shows last session for comparison.
 *   Bottom : "All Time" — every recorded combo.
 *            Scroll the mouse wheel while hovering to browse older records.
 *
 *   Right-click a point to delete it (requires a second right-click within 3s).
 *
 * Each graph's axis starts at 10 and expands to fit its largest value.
 * Points are spaced at least 3 px apart; larger series are downsampled
 * (Session) or windowed (All Time). Esc or the history key closes the screen.
 */
public class ComboHistoryScreen extends class_437 {

    /**
     * Lower bound for the y axis, so a graph whose values are all small, or that is empty, still
     * spans 0 to 10.
     */
    private static final int DEFAULT_AXIS_MAX         = 10;
    private static final int PREVIOUS_SESSION_COLOR   = 0x77AAAAAA; // faint grey for last session
    /**
     * Minimum horizontal distance between points; drawGraph divides the drawable width by this to
     * get how many points fit.
     */
    private static final int POINT_SPACING_PX         = 3;

    /**
     * Number of All Time entries the window moves per wheel notch.
     */
    private static final int SCROLL_STEP = 5;

    // All-time scroll state
    private int allTimeScrollOffset = 0;
    /**
     * Set once the first windowed render has placed the window at the newest entries, so the
     * user's offset is kept after that. The bounds below hold the whole All Time graph rectangle
     * from the last render and are what mouseScrolled tests for hovering.
     */
    private boolean allTimeScrollInitialized = false;
    private int allTimeGraphX, allTimeGraphY, allTimeGraphWidth, allTimeGraphHeight;

    // Per-graph chart area for hit-testing
    private final ClickableGraph sessionHit    = new ClickableGraph();
    /**
     * Filled by drawGraph each frame; before the first render their arrays are empty, so
     * right-clicks are ignored.
     */
    private final ClickableGraph allTimeHit    = new ClickableGraph();

    // Right-click confirmation
    private static final long CONFIRM_WINDOW_MS = 3000L;
    private ClickableGraph pendingDeleteGraph = null;
    /**
     * The pending deletion is identified by graph and absolute list index rather than by screen
     * position. It therefore still matches after the window scrolls, as long as the same entry is
     * clicked again before pendingDeleteExpireAt.
     */
    private int pendingDeleteIndex = -1;                  // absolute index in the underlying list
    private long pendingDeleteExpireAt = 0L;

    public ComboHistoryScreen() {
        super(new class_2585("Combo History"));
    }

    @Override
    protected void init() {
        // Opens the config screen with this screen passed in; the button sits at the top right, 70
        // px in from the edge.
        this.addButton(new class_4185(this.width - 70, 8, 60, 16, "Settings", button -> {
            class_310.method_1551().method_1507(new ComboConfigScreen(this));
        }));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The same key that opens the history also closes it; any other key falls through to the
        // superclass handling.
        if (ComboModClient.openHistoryKey != null && ComboModClient.openHistoryKey.method_1417(keyCode, scanCode)) {
            this.onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        // Tests against the full graph rectangle, including the y-label strip, not just the plot
        // area.
        boolean hoverAll = mouseX >= allTimeGraphX && mouseX <= (allTimeGraphX + allTimeGraphWidth)
                && mouseY >= allTimeGraphY && mouseY <= (allTimeGraphY + allTimeGraphHeight);

        if (hoverAll) {
            if (amount > 0) allTimeScrollOffset -= SCROLL_STEP;
            else if (amount < 0) allTimeScrollOffset += SCROLL_STEP;
            // Only the lower bound is applied here because the upper bound depends on the list
            // size and window size; drawGraph clamps it on the next render. Wheel up moves toward
            // older entries.
            if (allTimeScrollOffset < 0) allTimeScrollOffset = 0;
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, amount);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Button 1 is the right mouse button. The Session graph is tried first, and the two plot
        // areas do not overlap, so at most one graph handles the click.
        if (button == 1) {
            if (handleRightClick(sessionHit, mouseX, mouseY, /*allTime*/ false)) return true;
            if (handleRightClick(allTimeHit, mouseX, mouseY, /*allTime*/ true)) return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private boolean handleRightClick(ClickableGraph graph, double mouseX, double mouseY, boolean isAllTime) {
        // Clicks outside the plot area, or on a graph with no points, are passed on.
        if (graph.px.length == 0) return false;
        if (mouseX < graph.plotX || mouseX > graph.plotX + graph.plotWidth
                || mouseY < graph.plotY || mouseY > graph.plotY + graph.plotHeight) {
            return false;
        }

        // Find nearest visible point
        int best = -1;
        int bestDist = Integer.MAX_VALUE;
        // The nearest point is chosen by horizontal distance only, so a click at any height in the
        // plot selects the point in that column; ties keep the leftmost.
        for (int i = 0; i < graph.px.length; i++) {
            int d = (int) Math.abs(graph.px[i] - mouseX);
            if (d < bestDist) { bestDist = d; best = i; }
        }
        if (best < 0) return false;

        int absoluteIndex = graph.absoluteIndex[best];
        // A -1 here means the graph was downsampled, so the point does not map to a single entry
        // and cannot be deleted.
        if (absoluteIndex < 0) return false;

        long now = System.currentTimeMillis();
        // A second click confirms only if it lands on the same graph and the same entry within the
        // 3 s window. Clicking a different point, or the same one too late, restarts the window
        // for the new target instead.
        boolean confirm = pendingDeleteGraph == graph
                && pendingDeleteIndex == absoluteIndex
                && now <= pendingDeleteExpireAt;

        if (confirm) {
            if (isAllTime) ComboHistoryManager.removeAllTimeEntryAt(absoluteIndex);
            else           ComboHistoryManager.removeSessionEntryAt(absoluteIndex);
            pendingDeleteGraph = null;
            pendingDeleteIndex = -1;
        } else {
            pendingDeleteGraph = graph;
            pendingDeleteIndex = absoluteIndex;
            pendingDeleteExpireAt = now + CONFIRM_WINDOW_MS;
        }
        return true;
    }

    @Override
    public void render(int mouseX, int mouseY, float delta) {
        super.render(mouseX, mouseY, delta);
        class_1159 matrices = new class_1159();
        matrices.method_22668();

        // Expired confirmations are cleared here so the red ring and hint stop drawing even if the
        // user never clicks again.
        if (pendingDeleteGraph != null && System.currentTimeMillis() > pendingDeleteExpireAt) {
            pendingDeleteGraph = null;
            pendingDeleteIndex = -1;
        }

        int centerX = this.width / 2;

        String titleText = this.title.getString();
        int textWidth = class_310.method_1551().field_1772.method_1727(titleText);
        class_310.method_1551().field_1772.method_1720(titleText, centerX - textWidth / 2f, 12, 0xFFFFFFFF);

        // Graph width is capped at 420 px and leaves at least 30 px on each side on narrow
        // windows.
        int graphWidth  = Math.min(420, this.width - 60);
        int graphHeight = 90;
        int graphX      = centerX - graphWidth / 2;
        int sessionY    = 40;

        drawGraph(matrices, "Session",
                ComboHistoryManager.getSessionHistory(),
                ComboHistoryManager.getPreviousSessionHistory(),
                graphX, sessionY, graphWidth, graphHeight,
                ComboConfig.getSessionLineColor(),
                mouseX, mouseY,
                /*scrollable*/ false, /*showAllTimeBestStar*/ false,
                sessionHit);

        // The All Time bounds are recorded here because mouseScrolled needs them between frames.
        int allTimeY = sessionY + graphHeight + 40;
        allTimeGraphX = graphX;
        allTimeGraphY = allTimeY;
        allTimeGraphWidth = graphWidth;
        allTimeGraphHeight = graphHeight;

        drawGraph(matrices, "All Time",
                ComboHistoryManager.getAllTimeHistory(),
                null,
                graphX, allTimeY, graphWidth, graphHeight,
                ComboConfig.getAllTimeLineColor(),
                mouseX, mouseY,
                /*scrollable*/ true, /*showAllTimeBestStar*/ true,
                allTimeHit);

        String line1 = "ESC - close  |  Right-click a point to delete it";
        String line2 = "Scroll wheel over All Time to browse";
        int tw1 = class_310.method_1551().field_1772.method_1727(line1);
        int tw2 = class_310.method_1551().field_1772.method_1727(line2);
        class_310.method_1551().field_1772.method_1720(line1, centerX - tw1 / 2f, allTimeY + graphHeight + 16, 0x88FFFFFF);
        class_310.method_1551().field_1772.method_1720(line2, centerX - tw2 / 2f, allTimeY + graphHeight + 27, 0x88FFFFFF);
    }

    /**
     * Draws one graph and fills hit with its point positions. The order matters: the axis maximum
     * comes first, then the grid, the background series, the visible slice, the highlights, the
     * line, the stars and finally the tooltip, so the tooltip sits on top.
     */
    private void drawGraph(class_1159 matrices, String label, List<Integer> data,
                           List<Integer> background, int x, int y, int width, int height,
                           int color, int mouseX, int mouseY, boolean scrollable,
                           boolean showAllTimeBestStar, ClickableGraph hit) {

        class_310.method_1551().field_1772.method_1720(label, x, y - 12, 0xFFFFFFFF);

        // The axis maximum covers both series so the faded line never goes off the top. For
        // example values up to 7 still give an axis of 10, while a best of 23 gives 23.
        int yAxisMax = 0;
        for (int v : data) if (v > yAxisMax) yAxisMax = v;
        if (background != null) for (int v : background) if (v > yAxisMax) yAxisMax = v;
        yAxisMax = Math.max(DEFAULT_AXIS_MAX, yAxisMax);

        // Y-axis labels — leave 4 px gap between graph edge and number edge
        String maxLabel = String.valueOf(yAxisMax);
        // The label strip is as wide as the widest label, which is the maximum, plus 6 px, and the
        // plot starts after it.
        int labelW = class_310.method_1551().field_1772.method_1727(maxLabel) + 6;

        int plotX = x + labelW;
        int plotW  = width - labelW;
        int padding = 4;
        // Padding is 4 px on every side, so a height of 90 gives a drawable height of 82.
        int drawWidth  = plotW - padding * 2;
        int drawHeight = height - padding * 2;

        fill(matrices, plotX, y, plotX + plotW, y + height, 0x55000000);
        drawBorder(matrices, plotX, y, plotW, height, 0x66FFFFFF);

        int prevLabelY = Integer.MIN_VALUE;
        int minTextGap = class_310.method_1551().field_1772.field_2000 + 1;
        // Draws one faint grid line per integer value. A label is drawn only when it sits at least
        // a font line plus one pixel from the last drawn label, and the top value is always
        // labelled, so dense axes show every few numbers.
        for (int gv = 1; gv <= yAxisMax; gv++) {
            int gy = valueToY(gv, yAxisMax, y, padding, drawHeight);
            fill(matrices, plotX, gy, plotX + plotW, gy + 1, 0x22FFFFFF);
            if (Math.abs(gy - prevLabelY) >= minTextGap || gv == yAxisMax) {
                String yl = String.valueOf(gv);
                int lw = class_310.method_1551().field_1772.method_1727(yl);
                class_310.method_1551().field_1772.method_1720(yl,
                        x + labelW - lw - 4,
                        gy - class_310.method_1551().field_1772.field_2000 / 2f,
                        0x99FFFFFF);
                prevLabelY = gy;
            }
        }

        // At least 2 points are always allowed. For example a drawable width of 392 gives 130
        // points.
        int maxPoints = Math.max(2, drawWidth / POINT_SPACING_PX);

        // Background series (last session), faded — skipped for All Time.
        if (background != null && !background.isEmpty()) {
            // The background is always downsampled to fit and spread across the full width on its
            // own, so its points line up with the main series by proportion, not by index.
            List<Integer> sampledBg = downsample(background, Math.min(maxPoints, background.size()));
            int n = sampledBg.size();
            int prevX = 0, prevY = 0;
            for (int i = 0; i < n; i++) {
                int v = sampledBg.get(i);
                // Points are spread evenly from the left to the right edge of the drawable area,
                // and a single point is centred. The long cast keeps the multiplication from
                // overflowing.
                int xx = plotX + padding + (n == 1 ? drawWidth / 2
                        : (int) ((long) drawWidth * i / (n - 1)));
                int yy = valueToY(v, yAxisMax, y, padding, drawHeight);
                if (i > 0) drawLine(matrices, prevX, prevY, xx, yy, PREVIOUS_SESSION_COLOR);
                prevX = xx;
                prevY = yy;
            }
        }

        // An empty series clears the hit points so right-clicks on this graph do nothing.
        if (data.isEmpty()) {
            String emptyText = "No data yet";
            int tw = class_310.method_1551().field_1772.method_1727(emptyText);
            class_310.method_1551().field_1772.method_1720(emptyText,
                    plotX + plotW / 2f - tw / 2f, y + height / 2f - 4.f, 0x88FFFFFF);
            hit.px = new int[0];
            return;
        }

        // Choose visible slice
        List<Integer> display;
        // Only the scrollable graph is windowed, and only when it has more entries than fit.
        // Otherwise the list is downsampled, which returns it unchanged when it already fits.
        boolean isWindowed = scrollable && data.size() > maxPoints;
        int windowOffset = 0;

        if (isWindowed) {
            int windowSize = maxPoints;
            int maxOffset  = data.size() - windowSize;

            // The first time, the window starts at the newest entries. For example with 200
            // entries and 130 slots, maxOffset is 70 and entries 71 to 200 are shown.
            if (!allTimeScrollInitialized) {
                allTimeScrollOffset = maxOffset;
                allTimeScrollInitialized = true;
            }
            // Clamping here also corrects an offset scrolled past the end, or one left too large
            // after entries were deleted.
            allTimeScrollOffset = Math.max(0, Math.min(allTimeScrollOffset, maxOffset));
            windowOffset = allTimeScrollOffset;

            display = data.subList(windowOffset, windowOffset + windowSize);

            String indicator = (windowOffset + 1) + "-" + (windowOffset + windowSize) + " / " + data.size();
            int indicatorWidth = class_310.method_1551().field_1772.method_1727(indicator);
            class_310.method_1551().field_1772.method_1720(indicator,
                    x + width - indicatorWidth, y - 12, 0x88FFFFFF);
        } else {
            display = downsample(data, Math.min(maxPoints, data.size()));
        }

        // Absolute indices are known only when every shown point is a single entry. In a window
        // they are the offset plus the position, when the list fits fully they equal the position,
        // and after downsampling they are -1.
        int n = display.size();
        // Map display index back to absolute data index when we have it (full-fit case)
        boolean fullAbsoluteMapping = isWindowed || (display.size() == data.size());

        int[] xs = new int[n];
        int[] ys = new int[n];
        int[] abs = new int[n];
        int bestIdx = 0;

        for (int i = 0; i < n; i++) {
            int v = display.get(i);
            xs[i] = plotX + padding + (n == 1 ? drawWidth / 2
                    : (int) ((long) drawWidth * i / (n - 1)));
            ys[i] = valueToY(v, yAxisMax, y, padding, drawHeight);
            abs[i] = isWindowed
                    ? windowOffset + i
                    : (fullAbsoluteMapping ? i : -1);
            // Strict greater-than keeps the first occurrence of the highest visible value.
            if (v > display.get(bestIdx)) bestIdx = i;
        }

        hit.plotX = plotX; hit.plotY = y; hit.plotWidth = plotW; hit.plotHeight = height;
        hit.px = xs; hit.py = ys; hit.absoluteIndex = abs;

        // Pending-delete highlight
        if (pendingDeleteGraph == hit) {
            // The ring and hint are drawn only if the pending entry is among the visible points.
            for (int i = 0; i < n; i++) {
                if (abs[i] == pendingDeleteIndex) {
                    drawConfirmRing(matrices, xs[i], ys[i]);
                    String hint = "Right-click again to delete";
                    int tw = class_310.method_1551().field_1772.method_1727(hint);
                    class_310.method_1551().field_1772.method_1720(hint,
                            xs[i] - tw / 2f, ys[i] - 14, 0xFFFF5555);
                    break;
                }
            }
        }

        // Segments are drawn before the 2x2 point squares so the points sit on top.
        for (int i = 1; i < n; i++) drawLine(matrices, xs[i - 1], ys[i - 1], xs[i], ys[i], color);
        for (int i = 0; i < n; i++) fill(matrices, xs[i] - 1, ys[i] - 1, xs[i] + 1, ys[i] + 1, color);

        // This star marks the highest visible point. A second star in the all-time colour, drawn
        // later and so on top, marks the overall best when it is visible.
        drawStar(matrices, xs[bestIdx], ys[bestIdx], ComboConfig.getOnScreenStarColor());

        Integer allTimeBestLocalIdx = null;
        if (showAllTimeBestStar) {
            // Find any visible point matching the global max
            if (isWindowed) {
                // indexOf finds the first occurrence of the maximum, so among equal bests only the
                // earliest is starred, and only if it lies in the window.
                int globalBestIdx = data.indexOf(maxOf(data));
                if (globalBestIdx >= windowOffset && globalBestIdx < windowOffset + n) {
                    allTimeBestLocalIdx = globalBestIdx - windowOffset;
                }
            } else {
                // Unwindowed — check the highest visible point
                int highestVal = display.get(bestIdx);
                // Without a window, a visible value equal to the overall maximum is enough. A
                // downsampled list gets the star only if its sample includes that maximum.
                if (highestVal == maxOf(data)) allTimeBestLocalIdx = bestIdx;
            }
        }
        if (allTimeBestLocalIdx != null) {
            drawStar(matrices, xs[allTimeBestLocalIdx], ys[allTimeBestLocalIdx],
                    ComboConfig.getAllTimeStarColor());
        }

        // Hover tooltip
        if (mouseX >= plotX && mouseX <= plotX + plotW
                && mouseY >= y && mouseY <= y + height) {
            // The hovered point is again the one nearest by x. It is outlined in white, redrawn in
            // the line colour, and its value is shown in a tooltip.
            int nearestIdx = 0;
            int nearestDist = Integer.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                int d = Math.abs(xs[i] - mouseX);
                if (d < nearestDist) { nearestDist = d; nearestIdx = i; }
            }
            fill(matrices, xs[nearestIdx] - 2, ys[nearestIdx] - 2,
                    xs[nearestIdx] + 3, ys[nearestIdx] + 3, 0xFFFFFFFF);
            fill(matrices, xs[nearestIdx] - 1, ys[nearestIdx] - 1,
                    xs[nearestIdx] + 2, ys[nearestIdx] + 2, color);
            renderTooltip(Collections.singletonList("Combo: " + display.get(nearestIdx)), mouseX, mouseY);
        }
    }

    /**
     * Starts from 0, so an empty or all-negative list gives 0.
     */
    private static int maxOf(List<Integer> data) {
        int m = 0;
        for (int v : data) if (v > m) m = v;
        return m;
    }

    /**
     * Maps 0 to the bottom of the drawable area and yAxisMax to the top. For example with y 40,
     * padding 4, height 82 and max 10, a value of 5 gives 40 + 4 + 82 - 41 = 85. yAxisMax is at
     * least 10, so there is no division by zero.
     */
    private static int valueToY(int value, int yAxisMax, int graphY, int padding, int drawHeight) {
        return graphY + padding + drawHeight - (int) ((long) drawHeight * value / yAxisMax);
    }

    /**
     * Returns the list itself when it already fits; otherwise it picks evenly spaced entries that
     * always include the first and the last. For example 10 entries sampled down to 4 take indices
     * 0, 3, 6 and 9. Sampling needs targetCount of at least 2, which maxPoints guarantees.
     */
    private List<Integer> downsample(List<Integer> data, int targetCount) {
        if (data.size() <= targetCount) return data;
        List<Integer> sampled = new ArrayList<>(targetCount);
        int total = data.size();
        for (int i = 0; i < targetCount; i++) {
            int idx = (int) ((long) i * (total - 1) / (targetCount - 1));
            sampled.add(data.get(idx));
        }
        return sampled;
    }

    private static void drawBorder(class_1159 matrices, int x, int y, int width, int height, int color) {
        fill(matrices, x, y, x + width, y + 1, color);
        fill(matrices, x, y + height - 1, x + width, y + height, color);
        fill(matrices, x, y + 1, x + 1, y + height - 1, color);
        fill(matrices, x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Steps one pixel at a time from the first end to the second using an integer error term,
     * filling a 1x1 rectangle per pixel, so both ends are always drawn. This is Bresenham's line
     * algorithm.
     */
    private static void drawLine(class_1159 matrices, int x1, int y1, int x2, int y2, int color) {
        int dx = Math.abs(x2 - x1), sx = x1 < x2 ? 1 : -1;
        int dy = -Math.abs(y2 - y1), sy = y1 < y2 ? 1 : -1;
        int err = dx + dy, e2;
        int cx = x1, cy = y1;
        while (true) {
            fill(matrices, cx, cy, cx + 1, cy + 1, color);
            if (cx == x2 && cy == y2) break;
            e2 = 2 * err;
            if (e2 >= dy) { err += dy; cx += sx; }
            if (e2 <= dx) { err += dx; cy += sy; }
        }
    }

    /**
     * Draws a 7x7 plus shape with the four diagonal neighbours of the centre also filled, 17
     * pixels in all.
     */
    private static void drawStar(class_1159 matrices, int cx, int cy, int color) {
        int[][] pts = {
                {0,-3},{0,-2},{0,-1},{0,0},{0,1},{0,2},{0,3},
                {-3,0},{-2,0},{-1,0},{1,0},{2,0},{3,0},
                {-1,-1},{1,-1},{-1,1},{1,1}
        };
        for (int[] p : pts) fill(matrices, cx + p[0], cy + p[1], cx + p[0] + 1, cy + p[1] + 1, color);
    }

    /**
     * Draws a 9x9 red square outline centred on the point as four 1 px edges.
     */
    private static void drawConfirmRing(class_1159 matrices, int cx, int cy) {
        int c = 0xFFFF4040;
        fill(matrices, cx - 4, cy - 4, cx + 5, cy - 3, c);
        fill(matrices, cx - 4, cy + 4, cx + 5, cy + 5, c);
        fill(matrices, cx - 4, cy - 4, cx - 3, cy + 5, c);
        fill(matrices, cx + 4, cy - 4, cx + 5, cy + 5, c);
    }

    /**
     * Holds one graph's state from the last render: the plot rectangle and, for each drawn point,
     * its x, its y, and its absolute list index or -1.
     */
    private static final class ClickableGraph {
        int plotX, plotY, plotWidth, plotHeight;
        int[] px = new int[0];
        int[] py = new int[0];
        int[] absoluteIndex = new int[0];
    }
}
