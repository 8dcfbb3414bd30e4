-- contentDatabase.db: the content the app lists (directories, posters, videos, PDFs), per user
-- type, and the home feed. The stand-in server serves the file built from this script; the
-- bundled seed is made from it by make-seed.sh.
CREATE TABLE meta_content_types (id INTEGER PRIMARY KEY, content_type TEXT);
CREATE TABLE meta_directory_display_types (id INTEGER PRIMARY KEY, display_type TEXT);
CREATE TABLE meta_directories (id INTEGER PRIMARY KEY, name TEXT, description TEXT,
  thumbnail_url TEXT, image_version INTEGER, display_type_id INTEGER, confidential INTEGER,
  screenshot INTEGER);
CREATE TABLE meta_posters (id INTEGER PRIMARY KEY, name TEXT, description TEXT, share_text TEXT,
  image_url TEXT, thumbnail_url TEXT, image_version INTEGER);
CREATE TABLE meta_videos (id INTEGER PRIMARY KEY, name TEXT, description TEXT, share_text TEXT,
  thumbnail_url TEXT, video_url TEXT, image_version INTEGER);
CREATE TABLE meta_pdfs (id INTEGER PRIMARY KEY, name TEXT, description TEXT, share_text TEXT,
  thumbnail_url TEXT, pdf_url TEXT, image_version INTEGER, pdf_version INTEGER);
-- Positions and sizes are on a 300 x 400 design grid.
CREATE TABLE meta_posters_image_elements (poster_id INTEGER, left_margin INTEGER,
  top_margin INTEGER, width INTEGER, height INTEGER, shape TEXT);
CREATE TABLE meta_posters_text_elements (poster_id INTEGER, left_margin INTEGER,
  right_margin INTEGER, top_margin INTEGER, font_size INTEGER, on_by_default TEXT,
  default_value TEXT, font_family TEXT, font_color TEXT, text_alignment TEXT);
CREATE TABLE mapping_user_home_directory_content (user_type_id INTEGER, content_id INTEGER,
  content_type_id INTEGER, sequence INTEGER);
CREATE TABLE mapping_user_home_content (user_type_id INTEGER, content_id INTEGER,
  content_type_id INTEGER, sequence INTEGER);
CREATE TABLE mapping_user_directory_content (user_type_id INTEGER, directory_id INTEGER,
  content_id INTEGER, content_type_id INTEGER, sequence INTEGER);
CREATE TABLE mapping_new_items (user_type_id INTEGER, content_id INTEGER, content_type_id INTEGER);
CREATE TABLE meta_mm_achievements (level INTEGER, mm_item_count INTEGER, mm_achievement TEXT);
CREATE TABLE meta_fs_achievements (level INTEGER, fs_item_count INTEGER, fs_achievement TEXT);
-- item_type: 1 carousel (all banners of item type 1), 2 divider, 3 service grid,
-- 4 banner by item_id, 5 titled item by item_id.
CREATE TABLE mapping_user_home_page (user_type_id INTEGER, item_type INTEGER, item_id INTEGER,
  sequence INTEGER);
CREATE TABLE mapping_user_home_banner (user_type_id INTEGER, item_type INTEGER, item_id INTEGER,
  title TEXT, description TEXT, carosel_type TEXT, action_target TEXT, action_text TEXT,
  extra_data INTEGER, image_url TEXT);

INSERT INTO meta_content_types VALUES (1,'folder'),(2,'poster'),(3,'video'),(4,'pdf');
INSERT INTO meta_directory_display_types VALUES (1,'List View'),(2,'Grid View'),(3,'Gallery View');

INSERT INTO meta_directories VALUES
(55,'Marketing Material','Brochures and posters for customers','https://files.example/content/directories/55.jpg',1,2,0,1),
(7,'Our USPs','Why customers choose our travel plans','https://files.example/content/directories/7.jpg',1,1,0,1),
(48,'Testimonials','Stories from our customers','https://files.example/content/directories/48.jpg',1,3,0,1),
(20,'Appreciation','Thank-you posters','https://files.example/content/directories/20.jpg',1,2,0,1),
(10,'Greetings','Festive greetings to personalise','https://files.example/content/directories/10.jpg',2,3,0,1),
(56,'Claims Assistance Cases','How we helped customers with claims','https://files.example/content/directories/56.jpg',1,1,0,0),
(65,'Document Download Center','Forms and policy wordings','https://files.example/content/directories/65.jpg',1,1,0,1),
(52,'Annual Plan Posters','Posters for the annual multi trip plan','https://files.example/content/directories/52.jpg',1,2,0,1),
(53,'Domestic Plan Posters','Posters for the domestic plan','https://files.example/content/directories/53.jpg',1,2,0,1),
(54,'Inbound Plan Posters','Posters for the inbound plan','https://files.example/content/directories/54.jpg',1,2,0,1),
(60,'Internal Rate Cards','For the sales team only','https://files.example/content/directories/60.jpg',1,2,1,0);

INSERT INTO meta_posters VALUES
(101,'Festive Greetings','Season''s greetings with your photo','Wishing you a joyful festive season!','https://files.example/content/posters/101.jpg','https://files.example/content/posters/101_thumb.jpg',2),
(102,'Thank You','Thank a customer for their trust','Thank you for choosing us.','https://files.example/content/posters/102.jpg','https://files.example/content/posters/102_thumb.jpg',1),
(103,'Travel Smart','Travel insurance in one page','Travel worry-free with the right cover.','https://files.example/content/posters/103.jpg','https://files.example/content/posters/103_thumb.jpg',1),
(104,'Annual Plan','One plan for every trip this year','Cover every trip of the year with one plan.','https://files.example/content/posters/104.jpg','https://files.example/content/posters/104_thumb.jpg',1),
(105,'Domestic Plan','Cover for trips inside India','Travel across India with cover.','https://files.example/content/posters/105.jpg','https://files.example/content/posters/105_thumb.jpg',1),
(106,'Inbound Plan','Cover for visitors to India','Visiting India? Travel covered.','https://files.example/content/posters/106.jpg','https://files.example/content/posters/106_thumb.jpg',1),
(107,'Rate Card','Commission rates this quarter','','https://files.example/content/posters/107.jpg','https://files.example/content/posters/107_thumb.jpg',1),
(108,'Sales Pitch','Five reasons to buy travel cover','Five reasons to buy travel cover.','https://files.example/content/posters/108.jpg','https://files.example/content/posters/108_thumb.jpg',1),
(109,'Medical Emergency Abroad','A customer story','Help was one call away.','https://files.example/content/posters/109.jpg','https://files.example/content/posters/109_thumb.jpg',1),
(110,'Claim Settled in 48 Hours','Baggage claim case','Claims settled fast.','https://files.example/content/posters/110.jpg','https://files.example/content/posters/110_thumb.jpg',1);

INSERT INTO meta_videos VALUES
(201,'Lost Baggage Story','A customer tells how the claim went','Watch how we helped.','https://files.example/content/videos/201_thumb.jpg','https://files.example/content/videos/201.mp4',1),
(202,'Why Our Plans','Our USPs in two minutes','See why travellers choose us.','https://files.example/content/videos/202_thumb.jpg','https://files.example/content/videos/202.mp4',1);

INSERT INTO meta_pdfs VALUES
(301,'Product Brochure','All travel plans at a glance','Our travel plans brochure.','https://files.example/content/pdfs/301_thumb.jpg','https://files.example/content/pdfs/301.pdf',1,1),
(302,'Claim Form','Form for all claims','Claim form.','https://files.example/content/pdfs/302_thumb.jpg','https://files.example/content/pdfs/302.pdf',1,1),
(303,'Policy Wordings','Terms and conditions','Policy wordings.','https://files.example/content/pdfs/303_thumb.jpg','https://files.example/content/pdfs/303.pdf',1,2),
(304,'Claim Case Study','Emergency evacuation from Bali','Claim case study.','https://files.example/content/pdfs/304_thumb.jpg','https://files.example/content/pdfs/304.pdf',1,1);

INSERT INTO meta_posters_image_elements VALUES (101,110,250,80,80,'circle'),(102,20,280,90,100,'rect');
INSERT INTO meta_posters_text_elements VALUES
(101,20,20,40,22,'1','Dear ','pacifico','#FFFFFF','center'),
(101,30,30,340,14,'1','Wishing you and your family a joyful season','lora','#FFE082','center'),
(102,130,20,290,16,'1','Thank you for trusting us','cinzel','#1A237E','left'),
(102,130,20,330,12,'0','Your name','quicksand','#37474F','right');

INSERT INTO mapping_user_home_directory_content VALUES
(1,55,1,1),(1,7,1,2),(1,48,1,3),(1,20,1,4),(1,10,1,5),(1,56,1,6),(1,65,1,7),(1,103,2,8),(1,301,4,9);
INSERT INTO mapping_user_home_content VALUES (1,104,2,1),(1,202,3,2);
INSERT INTO mapping_user_directory_content VALUES
(1,55,103,2,1),(1,55,301,4,2),(1,55,60,1,3),(1,7,108,2,1),(1,7,202,3,2),(1,48,109,2,1),
(1,48,201,3,2),(1,20,102,2,1),(1,10,101,2,1),(1,56,110,2,1),(1,56,304,4,2),(1,65,302,4,1),
(1,65,303,4,2),(1,52,104,2,1),(1,53,105,2,1),(1,54,106,2,1),(1,60,107,2,1);
INSERT INTO mapping_new_items VALUES (1,101,2),(1,303,4);

-- level is the stage stored and uploaded, unique across streams: the stream times 100 plus the level.
INSERT INTO meta_mm_achievements VALUES (101,5,'Starter'),(102,20,'Promoter'),(103,50,'Influencer'),(104,100,'Brand Ambassador');
INSERT INTO meta_fs_achievements VALUES (201,3,'Advisor'),(202,10,'Planner'),(203,25,'Strategist'),(204,50,'Wealth Guru');

INSERT INTO mapping_user_home_page VALUES (1,1,0,1),(1,3,0,2),(1,4,5,3),(1,2,0,4),(1,5,6,5);
INSERT INTO mapping_user_home_banner VALUES
(1,1,1,'Markets today','Sensex and Nifty at a glance','stock','live_data','View',0,'https://files.example/content/banners/1.jpg'),
(1,1,2,'Top sellers this week','See who leads the board','leaderboard','leaderboard','See board',0,'https://files.example/content/banners/2.jpg'),
(1,1,3,'Fund news','Headlines for your customers','news','news','Read',0,'https://files.example/content/banners/3.jpg'),
(1,1,4,'New festive posters','Personalise and share greetings','promo','directory','Open',10,'https://files.example/content/banners/4.jpg'),
(1,4,5,'Find the right fund','Three questions, up to three funds','promo','fund_selector','Start',0,'https://files.example/content/banners/5.jpg'),
(1,5,6,'Daily challenge','Answer five questions and climb the leaderboard','challenge','quiz','Play',0,'https://files.example/content/banners/6.jpg');

-- User type 2 (the second sales channel) sees the same, except the confidential rate cards,
-- and its own banner for the fund selector.
INSERT INTO mapping_user_home_directory_content SELECT 2,content_id,content_type_id,sequence FROM mapping_user_home_directory_content;
INSERT INTO mapping_user_home_content SELECT 2,content_id,content_type_id,sequence FROM mapping_user_home_content;
INSERT INTO mapping_user_directory_content SELECT 2,directory_id,content_id,content_type_id,sequence FROM mapping_user_directory_content WHERE content_id<>60 AND directory_id<>60;
INSERT INTO mapping_new_items SELECT 2,content_id,content_type_id FROM mapping_new_items;
INSERT INTO mapping_user_home_page SELECT 2,item_type,item_id,sequence FROM mapping_user_home_page;
INSERT INTO mapping_user_home_banner SELECT 2,item_type,item_id,title,description,carosel_type,action_target,action_text,extra_data,image_url FROM mapping_user_home_banner WHERE item_id<>5;
INSERT INTO mapping_user_home_banner VALUES (2,4,5,'Show a customer poster','Share the annual plan poster today','promo','poster','Open',104,'https://files.example/content/banners/5b.jpg');
PRAGMA user_version = 2;
