/*
 * Builds the vertex lists for an open, animated book model: two covers, a curved binding, a page
 * stack over each cover, pages turning between them, a square magic circle beside each cover, and
 * grids of glyph quads on the visible pages. Public fields hold the tunable sizes and angles.
 * calculatePoints turns them into trig values, offset vectors and then every point list, so it
 * must run again after any of them changes. Covers are built before the binding, which reuses
 * their corners, and page geometry is built before the glyph grids, which read its last points.
 * animateTick steps the open angle or the page percentage, and partial builds an interpolated
 * clone between two ticks with glyph points enabled.
 */
package pelbelia.mahoutsukai.render.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import pelbelia.mahoutsukai.render.Point;
import pelbelia.mahoutsukai.util.Utils;

/**
 * Points are in the book's own space: the spine runs along y from 0 to cover_height, the covers
 * sit on either side of x = 0, and at 90 degrees both covers open toward +z.
 */
public class BookRender {
    /**
     * All of the numbers here are tuneable, this is the 'default' book.
     */
    public double cover_width = 1;
    /**
     * Spine length along y; every cover, binding, circle and page point lies between y = 0 and
     * this height.
     */
    public double cover_height = 1.4f;
    // the thickness of the cover, the book itself kind of has no thickness
    public double cover_thickness = 0.06f;
    /**
     * Depth of the spine's half ellipse as a fraction of its half width: 0.5 makes the inner curve
     * 0.075 deep for a 0.3 wide binding.
     */
    public double cover_binding_max_curve = 0.5;
    /**
     * Gap between the covers' inner edges; coverPoints moves the front cover by -cbw/2 and the
     * back cover by +cbw/2 in x, so with 0.3 they start at x = -0.15 and x = 0.15.
     */
    public double cover_binding_width = 0.3f;
    /**
     * Opening angles in degrees, where 90 points a cover straight along +z. While pages are
     * turning, pageTurnPoints and partial pass these angles to Math.clamp as bounds, and
     * Math.clamp throws when its minimum exceeds its maximum. So each angle must stay at or below
     * 90, and their sum at or below 180.
     */
    public double front_cover_open_angle = 90;
    public double back_cover_open_angle = 90;

    /**
     * Derived by calculatePoints from the open angles; at the default 90 degrees, sin is 1 and cos
     * is about 0.
     */
    public double front_cover_angle_sin;
    public double front_cover_angle_cos;
    public double back_cover_angle_sin;
    public double back_cover_angle_cos;
    /**
     * Width vectors run along a cover from the spine to its outer edge, and thickness vectors run
     * across it. At 90 degrees the front width vector is (about 0, -1) and its thickness vector is
     * (0.06, about 0). The cover builders negate some components so that the two covers mirror
     * each other.
     */
    public double front_shifted_width_x;
    public double front_shifted_width_z;
    public double front_shifted_thickness_x;
    public double front_shifted_thickness_z;
    public double back_shifted_width_x;
    public double back_shifted_width_z;
    public double back_shifted_thickness_x;
    public double back_shifted_thickness_z;
    // distance between a cover and its magic circle
    public double circle_distance = 0.1f;
    // the width of the magic circle which can be different from the cover width
    public double magic_circle_width = 0.8f;
    /**
     * Same construction for the magic circles, using magic_circle_width along the cover and
     * circle_distance across it in place of the cover's width and thickness.
     */
    public double front_circle_shifted_width_x;
    public double front_circle_shifted_width_z;
    public double front_circle_shifted_thickness_x;
    public double front_circle_shifted_thickness_z;
    public double back_circle_shifted_width_x;
    public double back_circle_shifted_width_z;
    public double back_circle_shifted_thickness_x;
    public double back_circle_shifted_thickness_z;

    /**
     * Book Cover Sides and Thickness
     * Higher numbers means smoother book binding.
     */
    public int binding_quality = 10;

    /**
     * The quality of the interior page stack.
     */
    public int page_stack_quality = 10;

    /**
     * Fraction of the pages lying in the stack over the front cover;
     * the rest lie over the back cover.
     */
    public double percentage_page_open = 0.5f;

    /**
     * Angles of the pages currently being turned. Angles above 90 are
     * on the back cover's side.
     */
    public ArrayList<Float> turningPageAngles;

    /**
     * Glyph indices for the characters on the visible front and back pages.
     */
    public ArrayList<Integer> frontCharIndices;
    public ArrayList<Integer> backCharIndices;

    /**
     * One point list per entry of turningPageAngles, in the same order, rebuilt by pageTurnPoints;
     * pageFlipCharacters indexes both lists with the same page number.
     */
    public ArrayList<ArrayList<Point>> turningPages;

    /**
     * Queue of glyph lists for pages in flight. animateTick appends the glyphs taken from the
     * stack a page leaves, and removes the oldest list when a page lands, handing it to the stack
     * it lands on.
     */
    public ArrayList<ArrayList<Integer>> turningPageChars;

    /**
     * Degrees a turning page moves per animateTick; partial interpolates within one of these
     * steps.
     */
    float PAGE_TURN_DEGREES = 15;

    // whether the character points are calculated as well
    public boolean renderingChars = false;

    /**
     * Computes all geometry at once, so the cover, circle, binding and page lists are filled right
     * after construction.
     */
    public BookRender() {
        calculatePoints();
    }

    /**
     * Rebuilds every derived value and point list from the public parameters; each list is
     * replaced by a new one rather than edited in place.
     */
    public void calculatePoints() {
        front_cover_angle_sin = Math.sin(Math.toRadians(front_cover_open_angle));
        front_cover_angle_cos = Math.cos(Math.toRadians(front_cover_open_angle));
        back_cover_angle_sin = Math.sin(Math.toRadians(back_cover_open_angle));
        back_cover_angle_cos = Math.cos(Math.toRadians(back_cover_open_angle));

        // A cover's width vector is (cos, -sin) times its width, and its thickness vector is (sin,
        // cos) times its thickness, perpendicular to the width vector.
        front_shifted_width_x = cover_width * front_cover_angle_cos;
        front_shifted_width_z = -cover_width * front_cover_angle_sin;
        front_shifted_thickness_x = cover_thickness * front_cover_angle_sin;
        front_shifted_thickness_z = cover_thickness * front_cover_angle_cos;
        back_shifted_width_x = cover_width * back_cover_angle_cos;
        back_shifted_width_z = -cover_width * back_cover_angle_sin;
        back_shifted_thickness_x = cover_thickness * back_cover_angle_sin;
        back_shifted_thickness_z = cover_thickness * back_cover_angle_cos;


        // Circle offsets reuse the cover angles, so each circle stays parallel to its cover.
        front_circle_shifted_width_x = magic_circle_width * front_cover_angle_cos;
        front_circle_shifted_width_z = -magic_circle_width * front_cover_angle_sin;
        front_circle_shifted_thickness_x = circle_distance * front_cover_angle_sin;
        front_circle_shifted_thickness_z = circle_distance * front_cover_angle_cos;
        back_circle_shifted_width_x = magic_circle_width * back_cover_angle_cos;
        back_circle_shifted_width_z = -magic_circle_width * back_cover_angle_sin;
        back_circle_shifted_thickness_x = circle_distance * back_cover_angle_sin;
        back_circle_shifted_thickness_z = circle_distance * back_cover_angle_cos;


        // Pages are inset by the border at the top and bottom but only at the outer edge, so with
        // the defaults they are about 1.24 tall and 0.92 wide.
        page_height = cover_height - 2 * page_cover_border;
        page_width = cover_width - page_cover_border;
        // Order matters: bindingPoints reads corners from both cover lists, and the character
        // builders below read the page stack and turning page lists built before them.
        frontCoverPoints();
        backCoverPoints();
        frontCirclePoints();
        backCirclePoints();
        bindingPoints();
        frontPageStackPoints();
        backPageStackPoints();
        pageTurnPoints();

        // Glyph lists are kept across calls and created only when missing, so recalculating the
        // geometry does not reshuffle the text.
        if(frontCharIndices == null){
            frontCharIndices = generatePageOfChars();
        }
        if(backCharIndices == null){
            backCharIndices = generatePageOfChars();
        }

        // Glyph grids are built only when renderingChars is set, as partial does on its copies;
        // otherwise the location lists keep whatever they last held.
        if(renderingChars){
            frontCharacters();
            backCharacters();
            pageFlipCharacters();
        }
    }

    /**
     * Returns 100 random glyph indices, each from 0 to 23, while a glyph grid from
     * characterStackPoints has 60 cells.
     */
    public static ArrayList<Integer> generatePageOfChars(){
        ArrayList<Integer> ret = new ArrayList<>();
        for(int k = 0; k < 100; k++){
            ret.add(new Random().nextInt(24));
        }
        return ret;
    }

    /**
     * Point lists produced by calculatePoints; the character location lists stay null until it
     * runs with renderingChars set.
     */
    public ArrayList<Point> frontCover;
    public ArrayList<Point> backCover;
    public ArrayList<Point> frontCircle;
    public ArrayList<Point> backCircle;
    public ArrayList<Point> binding;
    public ArrayList<Point> frontPageStack;
    public ArrayList<Point> backPageStack;
    public ArrayList<Point> frontCharacterLocations;
    public ArrayList<Point> backCharacterLocations;
    public ArrayList<ArrayList<Point>> frontPageFlipCharacterLocations;
    public ArrayList<ArrayList<Point>> backPageFlipCharacterLocations;

    /**
     * How much border there is between
     * the edge of the cover and the pages.
     */
    public double page_cover_border = 0.08f;
    /**
     * Derived in calculatePoints from the cover size and page_cover_border.
     */
    public double page_width;
    public double page_height;

    /**
     * Builds the eight corners of a cover box. Corners 0 to 3 lie on its inner face, and 4 to 7
     * are the same corners moved by the thickness vector. Within each group of four, 0 and 1 sit
     * at the bottom at the spine and at the outer edge, and 2 and 3 sit at the top at the outer
     * edge and at the spine. Every corner is finally moved by cbw/2 in x, so a negative cbw puts
     * the cover left of x = 0.
     */
    public ArrayList<Point> coverPoints(double wx, double wz, double wtx, double wtz, double cbw) {
        ArrayList<Point> ret = new ArrayList<Point>();

        for (int i = 0; i < 8; i++) {
            ret.add(Point.point());
        }
        // height shift first
        for (int m : new int[]{2, 3, 6, 7}) {
            ret.get(m).shiftY(cover_height);
        }
        // then width shift
        for (int m : new int[]{1, 2, 5, 6}) {
            ret.get(m).shiftX(wx).shiftZ(wz);
        }
        // thickness angle shift
        for (int m : new int[]{4, 5, 6, 7}) {
            ret.get(m).shiftX(wtx).shiftZ(wtz);
        }
        // binding width shift
        for (Point p : ret) {
            p.shiftX(cbw / 2);
        }

        return ret;
    }

    /**
     * Negating the front vectors turns (cos, -sin) into (-cos, sin). At 90 degrees the front cover
     * therefore runs from z = 0 to z = 1 at x = -0.15, with its thickness pointing to -x, away
     * from the back cover.
     */
    public void frontCoverPoints() {
        frontCover = coverPoints(
                -front_shifted_width_x, -front_shifted_width_z,
                -front_shifted_thickness_x, -front_shifted_thickness_z,
                -cover_binding_width);
    }

    /**
     * Mirrors the front cover: x components keep their sign and z components are negated. At 90
     * degrees the back cover runs along +z at x = 0.15, with its thickness toward +x.
     */
    public void backCoverPoints() {
        backCover = coverPoints(
                back_shifted_width_x, -back_shifted_width_z,
                back_shifted_thickness_x, -back_shifted_thickness_z,
                cover_binding_width);
    }

    /**
     * Builds a four-point quad of height circle_width: 0 and 1 along the bottom, 2 and 3 along the
     * top, with 1 and 2 moved along the cover by the width vector. The callers pass a width vector
     * of the same length, which makes the quad a square. All four points are then moved off the
     * cover by (wtx, wtz), raised by book_height/2 - circle_width/2 to centre them vertically (0.3
     * with the defaults), and shifted by cbw/2 in x like the cover.
     */
    public ArrayList<Point> circlePoints(
            double wx, double wz,
            double wtx, double wtz,
            double cbw, double book_height, double circle_width) {
        ArrayList<Point> ret = new ArrayList<Point>();
        for (int i = 0; i < 4; i++) {
            ret.add(Point.point());
        }
        // height shift first
        for (int m : new int[]{2, 3}) {
            ret.get(m).shiftY(circle_width);
        }
        // then width shift
        for (int m : new int[]{1, 2}) {
            ret.get(m).shiftX(wx).shiftZ(wz);
        }
        // angle shift
        for (int m : new int[]{0, 1, 2, 3}) {
            ret.get(m).shiftX(wtx)
                    .shiftZ(wtz)
                    .shiftY(book_height/2 - circle_width/2);
        }
        // binding width shift
        for (Point p : ret) {
            p.shiftX(cbw / 2);
        }
        return ret;
    }

    /**
     * The offset combines circle_distance across the cover with a slide of (cover_width -
     * magic_circle_width)/2 along it. At 90 degrees that gives (-0.1, 0.1), so the circle sits 0.1
     * out from the cover's inner face, at x = -0.25, and spans z = 0.1 to 0.9 on the 1-wide cover.
     */
    public void frontCirclePoints() {
        frontCircle = circlePoints(
                -front_circle_shifted_width_x, -front_circle_shifted_width_z,
                -front_circle_shifted_thickness_x - front_cover_angle_cos * (cover_width / 2 - magic_circle_width / 2), -front_circle_shifted_thickness_z + front_cover_angle_sin * (cover_width / 2 - magic_circle_width / 2),
                -cover_binding_width,
                cover_height, magic_circle_width);
    }

    /**
     * At 90 degrees the offset is (0.1, 0.1), placing the back circle at x = 0.25.
     */
    public void backCirclePoints() {
        // Centred along the cover like the front circle, the back cover running the mirrored way.
        backCircle = circlePoints(
                back_circle_shifted_width_x, -back_circle_shifted_width_z,
                back_circle_shifted_thickness_x + back_cover_angle_cos * (cover_width / 2 - magic_circle_width / 2), -back_circle_shifted_thickness_z + back_cover_angle_sin * (cover_width / 2 - magic_circle_width / 2),
                cover_binding_width,
                cover_height, magic_circle_width);
    }

    /**
     * Creates all of the points for the binding: the inner edges of both
     * covers, followed by a half circle of inner and outer points.
     */
    public void bindingPoints() {
        binding = new ArrayList<Point>();
        // The first eight entries are the covers' own spine-edge corners (bottom and top, inner
        // and outer face), shared with the cover lists rather than copied.
        binding.addAll(Arrays.asList(
                frontCover.get(0), frontCover.get(4), frontCover.get(3), frontCover.get(7),
                backCover.get(0), backCover.get(4), backCover.get(3), backCover.get(7)
        ));

        // Step angle for the half circle is 180/binding_quality degrees, 18 with the default 10.
        // The loop runs binding_quality + 1 times, so both ends at 0 and 180 degrees are included,
        // giving 8 + 4 * 11 = 52 points.
        double theta = Math.toRadians((float) 180 / binding_quality);

        for (int k = 0; k <= binding_quality; k++) {
            double sin = Math.sin(theta * k);
            double cos = Math.cos(theta * k);
            // Each step adds inner bottom, inner top, outer bottom and outer top points. The radii
            // are cbw/2 and cbw/2 + thickness in x but are scaled by cover_binding_max_curve in z,
            // making a half ellipse that bulges toward -z. At k = 5 the inner point is (0, -0.075)
            // and the outer point is (0, -0.105); k = 0 lies on the back cover's side at x =
            // +0.15.
            double inner_x = cos * cover_binding_width / 2;
            double inner_z = -sin * cover_binding_width / 2 * cover_binding_max_curve;
            double outer_x = cos * (cover_binding_width / 2 + cover_thickness);
            double outer_z = -sin * (cover_binding_width / 2 + cover_thickness) * cover_binding_max_curve;
            binding.add(Point.point().shiftX(inner_x).shiftZ(inner_z));
            binding.add(Point.point().shiftX(inner_x).shiftZ(inner_z).shiftY(cover_height));
            binding.add(Point.point().shiftX(outer_x).shiftZ(outer_z));
            binding.add(Point.point().shiftX(outer_x).shiftZ(outer_z).shiftY(cover_height));
        }
    }


    /**
     * Takes the top page's four corners from the end of the front stack. Entries size-10 and
     * size-9 are the top and bottom of the last arc step next to the spine, and size-6 and size-5
     * are the top and bottom at the outer edge. They are lifted 0.002 along (sin, cos), away from
     * the front cover, so the glyph quads sit just above the page face rather than in it.
     */
    public void frontCharacters() {
        double shiftX = 0.002 * front_cover_angle_sin;
        double shiftZ = 0.002 * front_cover_angle_cos;
        ArrayList<Point> points = new ArrayList<>(List.of(
                frontPageStack.get(frontPageStack.size() - 10).clone().shiftX(shiftX).shiftZ(shiftZ),
                frontPageStack.get(frontPageStack.size() - 9).clone().shiftX(shiftX).shiftZ(shiftZ),
                frontPageStack.get(frontPageStack.size() - 6).clone().shiftX(shiftX).shiftZ(shiftZ),
                frontPageStack.get(frontPageStack.size() - 5).clone().shiftX(shiftX).shiftZ(shiftZ)
        ));
        frontCharacterLocations = characterStackPoints(points);
    }

    /**
     * Uses the same corners from the back stack but lists the outer edge first, so
     * characterStackPoints walks the grid from the outer edge toward the spine. The lift is (-sin,
     * cos) times 0.002, away from the back cover.
     */
    public void backCharacters() {
        double shiftX = 0.002 * back_cover_angle_sin * -1;
        double shiftZ = 0.002 * back_cover_angle_cos;
        ArrayList<Point> points = new ArrayList<>(List.of(
                backPageStack.get(backPageStack.size() - 6).clone().shiftX(shiftX).shiftZ(shiftZ),
                backPageStack.get(backPageStack.size() - 5).clone().shiftX(shiftX).shiftZ(shiftZ),
                backPageStack.get(backPageStack.size() - 10).clone().shiftX(shiftX).shiftZ(shiftZ),
                backPageStack.get(backPageStack.size() - 9).clone().shiftX(shiftX).shiftZ(shiftZ)
        ));
        backCharacterLocations = characterStackPoints(points);
    }

    /**
     * Character points for both sides of every turning page, offset
     * slightly along the page's normal.
     */
    public void pageFlipCharacters(){
        // A turning page list from pageStackPoints ends with the last arc step's top and bottom at
        // size-6 and size-5, and the outer edge's top and bottom at size-4 and size-3.
        if(turningPages != null && turningPageAngles != null){
            backPageFlipCharacterLocations = new ArrayList<>();
            frontPageFlipCharacterLocations = new ArrayList<>();
            for(int page = 0; page < turningPages.size(); page++){
                float angle = turningPageAngles.get(page);
                ArrayList<Point> lst = turningPages.get(page);
                double sin = Math.sin(Math.toRadians(angle));
                double cos = Math.cos(Math.toRadians(angle));
                // The front face is offset 0.01 by -(sin, cos) and the back face by +(sin, cos).
                // The two faces list their corners in opposite orders, so their grids run opposite
                // ways.
                double shiftX = 0.01 * sin * -1;
                double shiftZ = 0.01 * cos * -1;
                ArrayList<Point> points_front = new ArrayList<>(List.of(
                        lst.get(lst.size() - 4).clone().shiftX(shiftX).shiftZ(shiftZ),
                        lst.get(lst.size() - 3).clone().shiftX(shiftX).shiftZ(shiftZ),
                        lst.get(lst.size() - 6).clone().shiftX(shiftX).shiftZ(shiftZ),
                        lst.get(lst.size() - 5).clone().shiftX(shiftX).shiftZ(shiftZ)
                ));
                ArrayList<Point> points_back = new ArrayList<>(List.of(
                        lst.get(lst.size() - 6).clone().shiftX(-shiftX).shiftZ(-shiftZ),
                        lst.get(lst.size() - 5).clone().shiftX(-shiftX).shiftZ(-shiftZ),
                        lst.get(lst.size() - 4).clone().shiftX(-shiftX).shiftZ(-shiftZ),
                        lst.get(lst.size() - 3).clone().shiftX(-shiftX).shiftZ(-shiftZ)
                ));
                backPageFlipCharacterLocations.add(characterStackPoints(points_back));
                frontPageFlipCharacterLocations.add(characterStackPoints(points_front));
            }
        }
    }

    /**
     * Generates a grid of character quads (4 points each) over the page
     * spanned by the given corner points, leaving the outer row and column
     * of cells empty.
     */
    public ArrayList<Point> characterStackPoints(ArrayList<Point> points) {
        int divisionsY = 8;
        int divisionsX = 12;
        ArrayList<Point> ret = new ArrayList<Point>();
        float char_height = 1.0f / divisionsY;
        float char_width = 1.0f / divisionsX;
        // Expects four corners ordered: top start, bottom start, top end, bottom end. Columns step
        // by (xdiff, -zdiff)/12 from point 0 toward the end corners, and rows step down by
        // ydiff/8, so a 1.24 tall page has rows 0.155 apart. Each glyph quad is one column wide
        // but a fixed 0.125 tall.
        float xdiff = points.get(2).x - points.get(1).x;
        float zdiff = points.get(1).z - points.get(3).z;
        float ydiff = points.get(0).y - points.get(1).y;
        // The loop visits 12 by 8 cells, but only columns 1 to 10 and rows 1 to 6 produce quads.
        // The result holds 60 quads (240 points), ordered column by column.
        for (int i = 0; i < divisionsX; i++) {
            for (int j = 0; j < divisionsY; j++) {
                float startingX = char_width * xdiff;
                float startingZ = -char_width * zdiff;
                float startingY = -char_height * ydiff;
                Point starting = points.get(0).clone().shiftX(startingX * i).shiftZ(startingZ * i).shiftY(startingY * j);
                // the border cells are left empty so characters don't sit on the page edges.
                if (i > 0 && i < divisionsX - 1 && j > 0 && j < divisionsY - 1) {
                    // Quad corners go: start, below it, below and one column on, then one column
                    // on; the first corner reuses the starting Point object.
                    ret.add(starting);
                    ret.add(starting.clone().shiftY(-char_height));
                    ret.add(starting.clone().shiftX(startingX).shiftZ(startingZ).shiftY(-char_height));
                    ret.add(starting.clone().shiftX(startingX).shiftZ(startingZ));
                }
            }
        }
        return ret;
    }

    /**
     * Points of a page stack (isStack) or of a single turning page, curving
     * from the binding towards the cover at the given angle.
     */
    public ArrayList<Point> pageStackPoints(
            double cover_angle_cos,
            double cover_angle_sin,
            double cover_open_angle,
            double page_open,
            double reverse,
            boolean isStack) {
        // Slots are allocated first and then filled in order through k. A stack gets four per arc
        // step (spine bottom, spine top, arc top, arc bottom); a single page gets two (arc top,
        // arc bottom).
        ArrayList<Point> stack = new ArrayList<>();

        for (int m = 0; m < page_stack_quality; m++) {
            if(isStack) {
                stack.addAll(Arrays.asList(Point.point(), Point.point(), Point.point(), Point.point()));
            }else{
                stack.addAll(Arrays.asList(Point.point(), Point.point()));
            }
        }

        // The start point sits half the binding width from x = 0 on this side, nudged by 1E-5 in x
        // and z in directions that depend on reverse.
        double zfighting = 1E-5;
        double starterX = -reverse * cover_binding_width / 2 - reverse * zfighting;
        double starterZ = 0 - reverse * zfighting;

        double starter_line_len = Math.sqrt(
                starterX * starterX +
                        starterZ * starterZ);

        // The arc is a fan of radius starter_line_len (about cbw/2) around the start point. It
        // sweeps from the start vector's own angle toward 90 - cover_open_angle in
        // page_stack_quality steps, and the last step stops one step short of the end angle. For
        // an open angle of 60 the end angle is 30 degrees, so the front arc approaches about
        // (-0.02, 0.075).
        double starter_line_angle = Math.asin(starterZ / starter_line_len);
        // Stack thickness is the page fraction times the binding width, which is 0.5 * 0.3 = 0.15
        // for each default stack.
        double thickness_of_pagestack = page_open * cover_binding_width;
        double end_line_angle = Math.toRadians(90 - cover_open_angle);
        double one_q = (end_line_angle - starter_line_angle)
                / page_stack_quality;
        int k = 0;
        for (int q = 0; q < page_stack_quality; q++) {
            double current_angle = starter_line_angle + q * one_q;
            double sinq = Math.sin(current_angle);
            double cosq = Math.cos(current_angle);
            double zcomp = sinq * starter_line_len;
            double xcomp = reverse * cosq * starter_line_len;
            if(isStack) {
                Point tmp = stack.get(k);
                tmp.shiftX(starterX).shiftZ(starterZ).shiftY(page_cover_border);
                k++;
                tmp = stack.get(k);
                tmp.shiftX(starterX).shiftZ(starterZ).shiftY(page_height + page_cover_border);
                k++;
            }
            Point tmp = stack.get(k);
            tmp.shiftX(starterX + xcomp).shiftZ(starterZ + zcomp).shiftY(page_height + page_cover_border);
            k++;
            tmp = stack.get(k);
            tmp.shiftX(starterX + xcomp).shiftZ(starterZ + zcomp).shiftY(page_cover_border);
            k++;
        }

        // The outer face corners sit page_width along the cover, minus a share of the thickness
        // that grows as the open angle drops below 90, and are lifted off the cover by the
        // thickness. At 90 degrees the front stack gets (about 0, 0.92): its page face lies at x =
        // 0 and spans z = 0 to 0.92. At 60 degrees the width shrinks by 0.05.
        double shifted_page_width = page_width -
                ((90 - cover_open_angle) / 90) * thickness_of_pagestack;
        double shifted_x = starterX -
                shifted_page_width * cover_angle_cos * reverse
                + thickness_of_pagestack * cover_angle_sin * reverse;
        double shifted_z = starterZ +
                shifted_page_width * cover_angle_sin
                + thickness_of_pagestack * cover_angle_cos;
        // now get last 8 points
        if(isStack) {
            stack.add(Point.point().shiftX(starterX - reverse * page_width * cover_angle_cos)
                    .shiftZ(starterZ + page_width * cover_angle_sin).shiftY(page_cover_border));
            stack.add(Point.point().shiftX(starterX - reverse * page_width * cover_angle_cos)
                    .shiftZ(starterZ + page_width * cover_angle_sin).shiftY(page_height + page_cover_border));
        }
        stack.add(Point.point().shiftX(shifted_x)
                .shiftZ(shifted_z)
                .shiftY(page_height + page_cover_border));
        stack.add(Point.point().shiftX(shifted_x)
                .shiftZ(shifted_z)
                .shiftY(page_cover_border));
        stack.add(Point.point().shiftX(shifted_x)
                .shiftZ(shifted_z)
                .shiftY(page_cover_border));
        stack.add(Point.point().shiftX(shifted_x)
                .shiftZ(shifted_z)
                .shiftY(page_height + page_cover_border));
        if(isStack) {
            stack.add(Point.point().shiftX(starterX - reverse * page_width * cover_angle_cos)
                    .shiftZ(starterZ + page_width * cover_angle_sin).shiftY(page_height + page_cover_border));
            stack.add(Point.point().shiftX(starterX - reverse * page_width * cover_angle_cos)
                    .shiftZ(starterZ + page_width * cover_angle_sin).shiftY(page_cover_border));
        }
        return stack;
    }

    /**
     * The front stack holds percentage_page_open of the pages; reverse 1 builds it on the -x side.
     */
    public void frontPageStackPoints() {
        frontPageStack = pageStackPoints(front_cover_angle_cos, front_cover_angle_sin,
                front_cover_open_angle,
                percentage_page_open, 1.0,true
        );
    }

    /**
     * The back stack takes the remaining fraction and is built mirrored with reverse -1.
     */
    public void backPageStackPoints() {
        backPageStack = pageStackPoints(back_cover_angle_cos, back_cover_angle_sin,
                back_cover_open_angle,
                1 - percentage_page_open, -1.0,true
        );
    }

    /**
     * Builds one single-page strip per turning angle. Each strip's thickness offset uses
     * percentage_page_open, whichever side the page is on.
     */
    public void pageTurnPoints(){
        turningPages = new ArrayList<>();
        if(turningPageAngles != null){
            for(Float f : turningPageAngles){
                double reverse = 1.0;
                double angle = f;
                // Angles above 90 are folded to 180 - f with reverse -1, so the page is built like
                // a back-side page.
                if(f > 90){
                    angle = 180 - f;
                    reverse = -1.0;
                }
                // Clamps between that side's open angle and 90. With the back cover open at 45, f
                // = 120 becomes 60; f = 150 becomes 30 and is clamped up to 45.
                angle = Math.clamp(angle, reverse > 0 ? front_cover_open_angle : back_cover_open_angle, 90);
                double sin = Math.sin(Math.toRadians(angle));
                double cos = Math.cos(Math.toRadians(angle));
                if(reverse > 0){
                    sin = Math.sin(Math.toRadians(angle));
                    cos = Math.cos(Math.toRadians(angle));
                }
                turningPages.add(pageStackPoints(cos, sin,
                        angle,
                        percentage_page_open, reverse,false
                ));
            }
        }
    }
    // helper function darkens an RGBA array.
    public static float[] darken(float[] rgba) {
        // Returns a new array with red, green and blue scaled by 0.7 and alpha kept, so 1, 0.5, 0,
        // 1 becomes 0.7, 0.35, 0, 1; the input needs at least four entries.
        float[] ret = new float[4];
        ret[0] = rgba[0] * 0.7f;
        ret[1] = rgba[1] * 0.7f;
        ret[2] = rgba[2] * 0.7f;
        ret[3] = rgba[3];
        return ret;
    }

    // helper function darkens an RGBA array.
    public static float[] darken(float[] rgba, float factor) {
        // Same with a caller-chosen factor; a factor above 1 brightens instead, and the result is
        // not clamped.
        float[] ret = new float[4];
        ret[0] = rgba[0] * factor;
        ret[1] = rgba[1] * factor;
        ret[2] = rgba[2] * factor;
        ret[3] = rgba[3];
        return ret;
    }

    /**
     * Properties animateTick can drive; the animations map holds at most one running animation per
     * property.
     */
    public enum TRANSFORMABLE {
        open_angle,
        open_percentage,
    }

    /**
     * Moves a value by a fixed step toward goingTo. The direction comes from startFrom versus
     * goingTo at construction, not from the current value.
     */
    public static class AnimateObject {
        public double startFrom;
        public double goingTo;
        public TRANSFORMABLE targetProperty;
        public double step;

        public AnimateObject(TRANSFORMABLE targetProperty, double start, double end, double step) {
            this.targetProperty = targetProperty;
            this.startFrom = start;
            this.goingTo = end;
            this.step = step;
        }

        /**
         * Going from 0.5 to 0.8 with step 0.1, a current value of 0.75 becomes 0.85 and is clamped
         * to 0.8. A value already past goingTo is set to goingTo in one call.
         */
        public double animateTowards(double now) {
            if (startFrom < goingTo) {
                now += step;
                if (now >= goingTo) now = goingTo;
            } else {
                now -= step;
                if (now <= goingTo) now = goingTo;
            }
            return now;
        }

        /**
         * True once the value is less than one step from goingTo, which includes being exactly on
         * it.
         */
        public boolean reached(double now) {
            return Math.abs(goingTo - now) < step;
        }

    }

    /**
     * Keyed by property, so a new animation replaces the running one. ConcurrentHashMap lets
     * animateTick remove entries while iterating its key set without a
     * ConcurrentModificationException.
     */
    public ConcurrentHashMap<TRANSFORMABLE, AnimateObject> animations = new ConcurrentHashMap<>();

    /**
     * Ignores requests no longer than one step, such as start 0.5, end 0.55, step 0.1. start only
     * fixes the direction, since animateTick moves the book's current field. A page animation also
     * makes sure the glyph queue exists, because animateTick appends to it.
     */
    public void startAnimation(TRANSFORMABLE targetProperty, double start, double end, double step) {
        AnimateObject obj = new AnimateObject(targetProperty, start, end, step);
        if (Math.abs(start - end) > step) {
            animations.put(targetProperty, obj);
            if(targetProperty == TRANSFORMABLE.open_percentage && turningPageChars == null){
                turningPageChars = new ArrayList<>();
            }
        }
    }

    /**
     * Advances each running animation by one step. The open angle moves the front cover and copies
     * it to the back cover: going from 90 to 60 in steps of 10 gives 80, 70, 60, and the animation
     * is then removed.
     */
    public void animateTick(long ticks) {
        double pageSpawnChance = 0.2;
        for (TRANSFORMABLE t : animations.keySet()) {
            AnimateObject anim = animations.get(t);
            switch (t) {
                case open_angle:
                    front_cover_open_angle = anim.animateTowards(front_cover_open_angle);
                    back_cover_open_angle = front_cover_open_angle;
                    if (anim.reached(front_cover_open_angle)) animations.remove(t);
                    break;
                case open_percentage:
                    // randomly spawn turning pages, turn them each tick and move the
                    // open percentage one step whenever a page finishes turning.
                    boolean forward;
                    if (turningPageAngles == null) turningPageAngles = new ArrayList<>();
                    // Checked before stepping: once the percentage is within a step of its target,
                    // the animation ends and any pages still turning are dropped.
                    if(anim.reached(percentage_page_open)){
                        animations.remove(t);
                        turningPageAngles = new ArrayList<>();
                        break;
                    }
                    if (percentage_page_open < anim.goingTo) {
                        // k is the number of whole steps left. A new page may start only while
                        // fewer pages are turning than steps remain, and then only with chance
                        // pageSpawnChance per tick. Going from 0.5 toward 1.0 in steps of 0.25
                        // gives k = 2.
                        int k = (int) ((anim.goingTo - percentage_page_open) / anim.step);
                        if (k > turningPageAngles.size() && Math.random() < pageSpawnChance) {
                            // A forward page starts on the back side at 180 -
                            // back_cover_open_angle and carries the back page's glyphs into the
                            // queue, while the back page gets fresh ones; the backward branch
                            // mirrors this from the front.
                            turningPageAngles.add((float) (180 - back_cover_open_angle));
                            turningPageChars.add(backCharIndices);
                            backCharIndices = generatePageOfChars();
                        }
                        forward = true;
                    } else {
                        int k = (int) ((percentage_page_open - anim.goingTo) / anim.step);
                        if (k> turningPageAngles.size() && Math.random() < pageSpawnChance) {
                            turningPageAngles.add((float) front_cover_open_angle);
                            turningPageChars.add(frontCharIndices);
                            frontCharIndices = generatePageOfChars();
                        }
                        forward = false;
                    }
                    boolean one_finished = false;
                    ArrayList<Float> newAngles = new ArrayList<>();
                    // Every page turns 15 degrees per tick and is dropped once past its
                    // destination cover's angle. With both covers at 60, a forward page added at
                    // 120 reads 105 by the end of that tick, then 90, 75 and 60, and is dropped
                    // when it would reach 45.
                    for (Float f : turningPageAngles) {
                        if (forward) {
                            f -= PAGE_TURN_DEGREES;
                            if(f < front_cover_open_angle) {
                                one_finished = true;
                                continue;
                            }
                            newAngles.add(f);
                        } else {
                            f += PAGE_TURN_DEGREES;
                            if(f > 180 - back_cover_open_angle){
                                one_finished = true;
                                continue;
                            }
                            newAngles.add(f);
                        }
                    }
                    int sizediff = turningPageAngles.size() - newAngles.size();
                    turningPageAngles = newAngles;
                    // However many pages land in one tick, the percentage moves by a single step.
                    // Each landed page then takes the oldest queued glyph list onto the stack it
                    // landed on.
                    if(one_finished) {
                        percentage_page_open = anim.animateTowards(percentage_page_open);
                        if(!turningPageChars.isEmpty()){
                            for(int i = 0; i < sizediff; i++){
                                if(!forward){
                                    backCharIndices = turningPageChars.removeFirst();
                                }
                                else{
                                    frontCharIndices = turningPageChars.removeFirst();
                                }
                            }
                        }
                    }
                    break;
            }
            // Recomputed inside the loop, once per running animation, so the points match the
            // values just changed.
            calculatePoints();

        }
    }

    /**
     * Starts from a default book, whose constructor already ran calculatePoints, then copies the
     * parameters. List fields get new lists with the same elements, so the inner glyph lists in
     * turningPageChars are shared with this book. animations, renderingChars and PAGE_TURN_DEGREES
     * are not copied, so the copy has no running animations.
     */
    @Override
    public BookRender clone() {
        BookRender ret = new BookRender();
        ret.cover_width = cover_width;
        ret.cover_height = cover_height;
        ret.cover_thickness = cover_thickness;
        ret.cover_binding_max_curve = cover_binding_max_curve;
        ret.cover_binding_width = cover_binding_width;
        ret.front_cover_open_angle = front_cover_open_angle;
        ret.back_cover_open_angle = back_cover_open_angle;
        ret.front_cover_angle_sin = front_cover_angle_sin;
        ret.front_cover_angle_cos = front_cover_angle_cos;
        ret.back_cover_angle_sin = back_cover_angle_sin;
        ret.back_cover_angle_cos = back_cover_angle_cos;
        ret.front_shifted_width_x = front_shifted_width_x;
        ret.front_shifted_width_z = front_shifted_width_z;
        ret.front_shifted_thickness_x = front_shifted_thickness_x;
        ret.front_shifted_thickness_z = front_shifted_thickness_z;
        ret.back_shifted_width_x = back_shifted_width_x;
        ret.back_shifted_width_z = back_shifted_width_z;
        ret.back_shifted_thickness_x = back_shifted_thickness_x;
        ret.back_shifted_thickness_z = back_shifted_thickness_z;
        ret.binding_quality = binding_quality;
        ret.page_stack_quality = page_stack_quality;
        ret.percentage_page_open = percentage_page_open;
        ret.page_cover_border = page_cover_border;
        ret.page_height = page_height;
        ret.circle_distance = circle_distance;
        ret.magic_circle_width = magic_circle_width;
        ret.turningPageAngles = new ArrayList<>();
        if(turningPageAngles != null){
            ret.turningPageAngles.addAll(turningPageAngles);
        }
        ret.frontCharIndices = new ArrayList<>();
        if(frontCharIndices != null){
            ret.frontCharIndices.addAll(frontCharIndices);
        }
        ret.backCharIndices = new ArrayList<>();
        if(backCharIndices != null){
            ret.backCharIndices.addAll(backCharIndices);
        }
        ret.turningPageChars = new ArrayList<>();
        if(turningPageChars != null){
            ret.turningPageChars.addAll(turningPageChars);
        }
        // Rebuilds every point list from the copied parameters, with renderingChars still false,
        // replacing the copied trig values too.
        ret.calculatePoints();
        return ret;
    }

    /**
     * Returns a copy of this book render interpolated from the last one
     * by the given partial tick, with character points enabled.
     */
    public BookRender partial(BookRender last, float partial) {
        // The clone ran calculatePoints with renderingChars false, so characters are only computed
        // by the call after the branch below.
        BookRender ret = clone();
        ret.renderingChars = true;
        if(last != null) {
            // Cover angles go through Utils.yawPartial between the last and this book's values,
            // while the page percentage is a plain linear blend: last 0.4, this 0.5 and partial
            // 0.25 give 0.425.
            ret.front_cover_open_angle = Utils.yawPartial((float) last.front_cover_open_angle, (float) front_cover_open_angle, partial);
            ret.back_cover_open_angle = Utils.yawPartial((float) last.back_cover_open_angle, (float) back_cover_open_angle, partial);
            ret.percentage_page_open =  last.percentage_page_open +
                    (percentage_page_open - last.percentage_page_open)*partial;
            // Turning angles are rebuilt only while a page animation runs on this book; otherwise
            // the copy shows no turning pages.
            ret.turningPageAngles = new ArrayList<>();
            if(turningPageAngles != null && this.animations.containsKey(TRANSFORMABLE.open_percentage)){
                AnimateObject anim = this.animations.get(TRANSFORMABLE.open_percentage);
                for(Float f : turningPageAngles){
                    // Each stored angle is the page's position after this tick, so the drawn angle
                    // steps back one 15-degree turn and then forward by partial of it. A backward
                    // page stored at 75 with partial 0.4 draws at 60 + 6 = 66. The clamp uses this
                    // book's cover angles, not the interpolated ones.
                    if(anim.goingTo < anim.startFrom) {
                        ret.turningPageAngles.add((float) Math.clamp(f - PAGE_TURN_DEGREES +
                                        PAGE_TURN_DEGREES*partial,
                                front_cover_open_angle, 180 - back_cover_open_angle
                        ));
                    }
                    else{
                        ret.turningPageAngles.add((float) Math.clamp(f + PAGE_TURN_DEGREES -
                                        PAGE_TURN_DEGREES*partial,
                                front_cover_open_angle, 180 - back_cover_open_angle
                        ));
                    }
                }
            }
        }
        ret.calculatePoints();
        return ret;
    }
}
