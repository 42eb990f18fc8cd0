package com.norlelor.video.lib.share;

public final class R {
    public static final class dimen {
        /** <p>dimen_124dp</p> */
        public static final int dimen_124dp;
        /** <p>dimen_13dp</p> */
        public static final int dimen_13dp;
        /** <p>dimen_14dp</p> */
        public static final int dimen_14dp;
        /** <p>dimen_114dp</p> */
        public static final int dimen_114dp = 0x7f0702a0;
        /** <p>dimen_1150dp</p> */
        public static final int dimen_1150dp = 0x7f0702a1;
        /** <p>dimen_1151dp</p> */
        public static final int dimen_1151dp = 0x7f0702a2;
        /** <p>dimen_1152dp</p> */
        public static final int dimen_1152dp = 0x7f0702a3;
        /** <p>dimen_1153dp</p> */
        public static final int dimen_1153dp = 0x7f0702a4;
        /** <p>dimen_1154dp</p> */
        public static final int dimen_1154dp = 0x7f0702a5;
        /** <p>dimen_1155dp</p> */
        public static final int dimen_1155dp = 0x7f0702a6;
        /** <p>dimen_1156dp</p> */
        public static final int dimen_1156dp = 0x7f0702a7;
        /** <p>dimen_1157dp</p> */
        public static final int dimen_1157dp = 0x7f0702a8;
        /** <p>dimen_1158dp</p> */
        public static final int dimen_1158dp = 0x7f0702a9;
        /** <p>dimen_1159dp</p> */
        public static final int dimen_1159dp = 0x7f0702aa;
        /** <p>dimen_115dp</p> */
        public static final int dimen_115dp = 0x7f0702ab;
        /** <p>dimen_1160dp</p> */
        public static final int dimen_1160dp = 0x7f0702ac;
        /** <p>dimen_1161dp</p> */
        public static final int dimen_1161dp = 0x7f0702ad;
        /** <p>dimen_1162dp</p> */
        public static final int dimen_1162dp = 0x7f0702ae;
        /** <p>dimen_1163dp</p> */
        public static final int dimen_1163dp = 0x7f0702af;
        /** <p>dimen_1164dp</p> */
        public static final int dimen_1164dp = 0x7f0702b0;
        /** <p>dimen_1165dp</p> */
        public static final int dimen_1165dp = 0x7f0702b1;
        /** <p>dimen_1166dp</p> */
        public static final int dimen_1166dp = 0x7f0702b2;
        /** <p>dimen_1167dp</p> */
        public static final int dimen_1167dp = 0x7f0702b3;
        /** <p>dimen_1168dp</p> */
        public static final int dimen_1168dp = 0x7f0702b4;
        /** <p>dimen_1169dp</p> */
        public static final int dimen_1169dp = 0x7f0702b5;
        /** <p>dimen_116dp</p> */
        public static final int dimen_116dp = 0x7f0702b6;
        /** <p>dimen_1170dp</p> */
        public static final int dimen_1170dp = 0x7f0702b7;
        /** <p>dimen_1171dp</p> */
        public static final int dimen_1171dp = 0x7f0702b8;
        /** <p>dimen_1172dp</p> */
        public static final int dimen_1172dp = 0x7f0702b9;
        /** <p>dimen_1173dp</p> */
        public static final int dimen_1173dp = 0x7f0702ba;
        /** <p>dimen_1174dp</p> */
        public static final int dimen_1174dp = 0x7f0702bb;
        /** <p>dimen_1175dp</p> */
        public static final int dimen_1175dp = 0x7f0702bc;
        /** <p>dimen_1176dp</p> */
        public static final int dimen_1176dp = 0x7f0702bd;
        /** <p>dimen_1177dp</p> */
        public static final int dimen_1177dp = 0x7f0702be;
        /** <p>dimen_1178dp</p> */
        public static final int dimen_1178dp = 0x7f0702bf;
        /** <p>dimen_1179dp</p> */
        public static final int dimen_1179dp = 0x7f0702c0;
        /** <p>dimen_117dp</p> */
        public static final int dimen_117dp = 0x7f0702c1;
        /** <p>dimen_1180dp</p> */
        public static final int dimen_1180dp = 0x7f0702c2;
        /** <p>dimen_1181dp</p> */
        public static final int dimen_1181dp = 0x7f0702c3;
        /** <p>dimen_1182dp</p> */
        public static final int dimen_1182dp = 0x7f0702c4;
        /** <p>dimen_1183dp</p> */
        public static final int dimen_1183dp = 0x7f0702c5;
        /** <p>dimen_1184dp</p> */
        public static final int dimen_1184dp = 0x7f0702c6;
        /** <p>dimen_1185dp</p> */
        public static final int dimen_1185dp = 0x7f0702c7;
        /** <p>dimen_1186dp</p> */
        public static final int dimen_1186dp = 0x7f0702c8;
        /** <p>dimen_1187dp</p> */
        public static final int dimen_1187dp = 0x7f0702c9;
        /** <p>dimen_1188dp</p> */
        public static final int dimen_1188dp = 0x7f0702ca;
        /** <p>dimen_1189dp</p> */
        public static final int dimen_1189dp = 0x7f0702cb;
        /** <p>dimen_118dp</p> */
        public static final int dimen_118dp = 0x7f0702cc;
        /** <p>dimen_1190dp</p> */
        public static final int dimen_1190dp = 0x7f0702cd;
        /** <p>dimen_1191dp</p> */
        public static final int dimen_1191dp = 0x7f0702ce;
        /** <p>dimen_1192dp</p> */
        public static final int dimen_1192dp = 0x7f0702cf;
        /** <p>dimen_1193dp</p> */
        public static final int dimen_1193dp = 0x7f0702d0;
        /** <p>dimen_1194dp</p> */
        public static final int dimen_1194dp = 0x7f0702d1;
        /** <p>dimen_1195dp</p> */
        public static final int dimen_1195dp = 0x7f0702d2;
        /** <p>dimen_1196dp</p> */
        public static final int dimen_1196dp = 0x7f0702d3;
        /** <p>dimen_1197dp</p> */
        public static final int dimen_1197dp = 0x7f0702d4;
        /** <p>dimen_1198dp</p> */
        public static final int dimen_1198dp = 0x7f0702d5;
        /** <p>dimen_1199dp</p> */
        public static final int dimen_1199dp = 0x7f0702d6;
        /** <p>dimen_119dp</p> */
        public static final int dimen_119dp = 0x7f0702d7;
        /** <p>dimen_11dp</p> */
        public static final int dimen_11dp = 0x7f070000;
        /** <p>dimen_11sp</p> */
        public static final int dimen_11sp = 0x7f0702d8;
        /** <p>dimen_1200dp</p> */
        public static final int dimen_1200dp = 0x7f0702d9;
        /** <p>dimen_1201dp</p> */
        public static final int dimen_1201dp = 0x7f0702da;
        /** <p>dimen_1202dp</p> */
        public static final int dimen_1202dp = 0x7f0702db;
        /** <p>dimen_1203dp</p> */
        public static final int dimen_1203dp = 0x7f0702dc;
        /** <p>dimen_1204dp</p> */
        public static final int dimen_1204dp = 0x7f0702dd;
        /** <p>dimen_1205dp</p> */
        public static final int dimen_1205dp = 0x7f0702de;
        /** <p>dimen_1206dp</p> */
        public static final int dimen_1206dp = 0x7f0702df;
        /** <p>dimen_1207dp</p> */
        public static final int dimen_1207dp = 0x7f0702e0;
        /** <p>dimen_1208dp</p> */
        public static final int dimen_1208dp = 0x7f0702e1;
        /** <p>dimen_1209dp</p> */
        public static final int dimen_1209dp = 0x7f0702e2;
        /** <p>dimen_120dp</p> */
        public static final int dimen_120dp = 0x7f0702e3;
        /** <p>dimen_1210dp</p> */
        public static final int dimen_1210dp = 0x7f0702e4;
        /** <p>dimen_1211dp</p> */
        public static final int dimen_1211dp = 0x7f0702e5;
        /** <p>dimen_1212dp</p> */
        public static final int dimen_1212dp = 0x7f0702e6;
        /** <p>dimen_1213dp</p> */
        public static final int dimen_1213dp = 0x7f0702e7;
        /** <p>dimen_1214dp</p> */
        public static final int dimen_1214dp = 0x7f0702e8;
        /** <p>dimen_1215dp</p> */
        public static final int dimen_1215dp = 0x7f0702e9;
        /** <p>dimen_1216dp</p> */
        public static final int dimen_1216dp = 0x7f0702ea;
        /** <p>dimen_1217dp</p> */
        public static final int dimen_1217dp = 0x7f0702eb;
        /** <p>dimen_1218dp</p> */
        public static final int dimen_1218dp = 0x7f0702ec;
        /** <p>dimen_1219dp</p> */
        public static final int dimen_1219dp = 0x7f0702ed;
        /** <p>dimen_121dp</p> */
        public static final int dimen_121dp = 0x7f0702ee;
        /** <p>dimen_1220dp</p> */
        public static final int dimen_1220dp = 0x7f0702ef;
        /** <p>dimen_1221dp</p> */
        public static final int dimen_1221dp = 0x7f0702f0;
        /** <p>dimen_1222dp</p> */
        public static final int dimen_1222dp = 0x7f0702f1;
        /** <p>dimen_1223dp</p> */
        public static final int dimen_1223dp = 0x7f0702f2;
        /** <p>dimen_1224dp</p> */
        public static final int dimen_1224dp = 0x7f0702f3;
        /** <p>dimen_1225dp</p> */
        public static final int dimen_1225dp = 0x7f0702f4;
        /** <p>dimen_1226dp</p> */
        public static final int dimen_1226dp = 0x7f0702f5;
        /** <p>dimen_1227dp</p> */
        public static final int dimen_1227dp = 0x7f0702f6;
        /** <p>dimen_1228dp</p> */
        public static final int dimen_1228dp = 0x7f0702f7;
        /** <p>dimen_1229dp</p> */
        public static final int dimen_1229dp = 0x7f0702f8;
        /** <p>dimen_122dp</p> */
        public static final int dimen_122dp = 0x7f0702f9;
        /** <p>dimen_1230dp</p> */
        public static final int dimen_1230dp = 0x7f0702fa;
        /** <p>dimen_1231dp</p> */
        public static final int dimen_1231dp = 0x7f0702fb;
        /** <p>dimen_1232dp</p> */
        public static final int dimen_1232dp = 0x7f0702fc;
        /** <p>dimen_1233dp</p> */
        public static final int dimen_1233dp = 0x7f0702fd;
        /** <p>dimen_1234dp</p> */
        public static final int dimen_1234dp = 0x7f0702fe;
        /** <p>dimen_1235dp</p> */
        public static final int dimen_1235dp = 0x7f0702ff;
        /** <p>dimen_1236dp</p> */
        public static final int dimen_1236dp = 0x7f070300;
        /** <p>dimen_1237dp</p> */
        public static final int dimen_1237dp = 0x7f070301;
        /** <p>dimen_1238dp</p> */
        public static final int dimen_1238dp = 0x7f070302;
        /** <p>dimen_1239dp</p> */
        public static final int dimen_1239dp = 0x7f070303;
        /** <p>dimen_123dp</p> */
        public static final int dimen_123dp = 0x7f070304;
        /** <p>dimen_1240dp</p> */
        public static final int dimen_1240dp = 0x7f070305;
        /** <p>dimen_1241dp</p> */
        public static final int dimen_1241dp = 0x7f070306;
        /** <p>dimen_1242dp</p> */
        public static final int dimen_1242dp = 0x7f070307;
        /** <p>dimen_1243dp</p> */
        public static final int dimen_1243dp = 0x7f070308;
        /** <p>dimen_1244dp</p> */
        public static final int dimen_1244dp = 0x7f070309;
        /** <p>dimen_1245dp</p> */
        public static final int dimen_1245dp = 0x7f07030a;
        /** <p>dimen_1246dp</p> */
        public static final int dimen_1246dp = 0x7f07030b;
        /** <p>dimen_1247dp</p> */
        public static final int dimen_1247dp = 0x7f07030c;
        /** <p>dimen_1248dp</p> */
        public static final int dimen_1248dp = 0x7f07030d;
        /** <p>dimen_1249dp</p> */
        public static final int dimen_1249dp = 0x7f07030e;
        /** <p>dimen_1250dp</p> */
        public static final int dimen_1250dp = 0x7f070310;
        /** <p>dimen_1251dp</p> */
        public static final int dimen_1251dp = 0x7f070311;
        /** <p>dimen_1252dp</p> */
        public static final int dimen_1252dp = 0x7f070312;
        /** <p>dimen_1253dp</p> */
        public static final int dimen_1253dp = 0x7f070313;
        /** <p>dimen_1254dp</p> */
        public static final int dimen_1254dp = 0x7f070314;
        /** <p>dimen_1255dp</p> */
        public static final int dimen_1255dp = 0x7f070315;
        /** <p>dimen_1256dp</p> */
        public static final int dimen_1256dp = 0x7f070316;
        /** <p>dimen_1257dp</p> */
        public static final int dimen_1257dp = 0x7f070317;
        /** <p>dimen_1258dp</p> */
        public static final int dimen_1258dp = 0x7f070318;
        /** <p>dimen_1259dp</p> */
        public static final int dimen_1259dp = 0x7f070319;
        /** <p>dimen_125dp</p> */
        public static final int dimen_125dp = 0x7f07031a;
        /** <p>dimen_1260dp</p> */
        public static final int dimen_1260dp = 0x7f07031b;
        /** <p>dimen_1261dp</p> */
        public static final int dimen_1261dp = 0x7f07031c;
        /** <p>dimen_1262dp</p> */
        public static final int dimen_1262dp = 0x7f07031d;
        /** <p>dimen_1263dp</p> */
        public static final int dimen_1263dp = 0x7f07031e;
        /** <p>dimen_1264dp</p> */
        public static final int dimen_1264dp = 0x7f07031f;
        /** <p>dimen_1265dp</p> */
        public static final int dimen_1265dp = 0x7f070320;
        /** <p>dimen_1266dp</p> */
        public static final int dimen_1266dp = 0x7f070321;
        /** <p>dimen_1267dp</p> */
        public static final int dimen_1267dp = 0x7f070322;
        /** <p>dimen_1268dp</p> */
        public static final int dimen_1268dp = 0x7f070323;
        /** <p>dimen_1269dp</p> */
        public static final int dimen_1269dp = 0x7f070324;
        /** <p>dimen_126dp</p> */
        public static final int dimen_126dp = 0x7f070325;
        /** <p>dimen_1270dp</p> */
        public static final int dimen_1270dp = 0x7f070326;
        /** <p>dimen_1271dp</p> */
        public static final int dimen_1271dp = 0x7f070327;
        /** <p>dimen_1272dp</p> */
        public static final int dimen_1272dp = 0x7f070328;
        /** <p>dimen_1273dp</p> */
        public static final int dimen_1273dp = 0x7f070329;
        /** <p>dimen_1274dp</p> */
        public static final int dimen_1274dp = 0x7f07032a;
        /** <p>dimen_1275dp</p> */
        public static final int dimen_1275dp = 0x7f07032b;
        /** <p>dimen_1276dp</p> */
        public static final int dimen_1276dp = 0x7f07032c;
        /** <p>dimen_1277dp</p> */
        public static final int dimen_1277dp = 0x7f07032d;
        /** <p>dimen_1278dp</p> */
        public static final int dimen_1278dp = 0x7f07032e;
        /** <p>dimen_1279dp</p> */
        public static final int dimen_1279dp = 0x7f07032f;
        /** <p>dimen_127dp</p> */
        public static final int dimen_127dp = 0x7f070330;
        /** <p>dimen_1280dp</p> */
        public static final int dimen_1280dp = 0x7f070331;
        /** <p>dimen_1281dp</p> */
        public static final int dimen_1281dp = 0x7f070332;
        /** <p>dimen_1282dp</p> */
        public static final int dimen_1282dp = 0x7f070333;
        /** <p>dimen_1283dp</p> */
        public static final int dimen_1283dp = 0x7f070334;
        /** <p>dimen_1284dp</p> */
        public static final int dimen_1284dp = 0x7f070335;
        /** <p>dimen_1285dp</p> */
        public static final int dimen_1285dp = 0x7f070336;
        /** <p>dimen_1286dp</p> */
        public static final int dimen_1286dp = 0x7f070337;
        /** <p>dimen_1287dp</p> */
        public static final int dimen_1287dp = 0x7f070338;
        /** <p>dimen_1288dp</p> */
        public static final int dimen_1288dp = 0x7f070339;
        /** <p>dimen_1289dp</p> */
        public static final int dimen_1289dp = 0x7f07033a;
        /** <p>dimen_128dp</p> */
        public static final int dimen_128dp = 0x7f07033b;
        /** <p>dimen_1290dp</p> */
        public static final int dimen_1290dp = 0x7f07033c;
        /** <p>dimen_1291dp</p> */
        public static final int dimen_1291dp = 0x7f07033d;
        /** <p>dimen_1292dp</p> */
        public static final int dimen_1292dp = 0x7f07033e;
        /** <p>dimen_1293dp</p> */
        public static final int dimen_1293dp = 0x7f07033f;
        /** <p>dimen_1294dp</p> */
        public static final int dimen_1294dp = 0x7f070340;
        /** <p>dimen_1295dp</p> */
        public static final int dimen_1295dp = 0x7f070341;
        /** <p>dimen_1296dp</p> */
        public static final int dimen_1296dp = 0x7f070342;
        /** <p>dimen_1297dp</p> */
        public static final int dimen_1297dp = 0x7f070343;
        /** <p>dimen_1298dp</p> */
        public static final int dimen_1298dp = 0x7f070344;
        /** <p>dimen_1299dp</p> */
        public static final int dimen_1299dp = 0x7f070345;
        /** <p>dimen_129dp</p> */
        public static final int dimen_129dp = 0x7f070346;
        /** <p>dimen_12dp</p> */
        public static final int dimen_12dp = 0x7f070347;
        /** <p>dimen_12sp</p> */
        public static final int dimen_12sp = 0x7f070348;
        /** <p>dimen_1300dp</p> */
        public static final int dimen_1300dp = 0x7f070349;
        /** <p>dimen_1301dp</p> */
        public static final int dimen_1301dp = 0x7f07034a;
        /** <p>dimen_1302dp</p> */
        public static final int dimen_1302dp = 0x7f07034b;
        /** <p>dimen_1303dp</p> */
        public static final int dimen_1303dp = 0x7f07034c;
        /** <p>dimen_1304dp</p> */
        public static final int dimen_1304dp = 0x7f07034d;
        /** <p>dimen_1305dp</p> */
        public static final int dimen_1305dp = 0x7f07034e;
        /** <p>dimen_1306dp</p> */
        public static final int dimen_1306dp = 0x7f07034f;
        /** <p>dimen_1307dp</p> */
        public static final int dimen_1307dp = 0x7f070350;
        /** <p>dimen_1308dp</p> */
        public static final int dimen_1308dp = 0x7f070351;
        /** <p>dimen_1309dp</p> */
        public static final int dimen_1309dp = 0x7f070352;
        /** <p>dimen_130dp</p> */
        public static final int dimen_130dp = 0x7f070353;
        /** <p>dimen_1310dp</p> */
        public static final int dimen_1310dp = 0x7f070354;
        /** <p>dimen_1311dp</p> */
        public static final int dimen_1311dp = 0x7f070355;
        /** <p>dimen_1312dp</p> */
        public static final int dimen_1312dp = 0x7f070356;
        /** <p>dimen_1313dp</p> */
        public static final int dimen_1313dp = 0x7f070357;
        /** <p>dimen_1314dp</p> */
        public static final int dimen_1314dp = 0x7f070358;
        /** <p>dimen_1315dp</p> */
        public static final int dimen_1315dp = 0x7f070359;
        /** <p>dimen_1316dp</p> */
        public static final int dimen_1316dp = 0x7f07035a;
        /** <p>dimen_1317dp</p> */
        public static final int dimen_1317dp = 0x7f07035b;
        /** <p>dimen_1318dp</p> */
        public static final int dimen_1318dp = 0x7f07035c;
        /** <p>dimen_1319dp</p> */
        public static final int dimen_1319dp = 0x7f07035d;
        /** <p>dimen_131dp</p> */
        public static final int dimen_131dp = 0x7f07035e;
        /** <p>dimen_1320dp</p> */
        public static final int dimen_1320dp = 0x7f07035f;
        /** <p>dimen_1321dp</p> */
        public static final int dimen_1321dp = 0x7f070360;
        /** <p>dimen_1322dp</p> */
        public static final int dimen_1322dp = 0x7f070361;
        /** <p>dimen_1323dp</p> */
        public static final int dimen_1323dp = 0x7f070362;
        /** <p>dimen_1324dp</p> */
        public static final int dimen_1324dp = 0x7f070363;
        /** <p>dimen_1325dp</p> */
        public static final int dimen_1325dp = 0x7f070364;
        /** <p>dimen_1326dp</p> */
        public static final int dimen_1326dp = 0x7f070365;
        /** <p>dimen_1327dp</p> */
        public static final int dimen_1327dp = 0x7f070366;
        /** <p>dimen_1328dp</p> */
        public static final int dimen_1328dp = 0x7f070367;
        /** <p>dimen_1329dp</p> */
        public static final int dimen_1329dp = 0x7f070368;
        /** <p>dimen_132dp</p> */
        public static final int dimen_132dp = 0x7f070369;
        /** <p>dimen_1330dp</p> */
        public static final int dimen_1330dp = 0x7f07036a;
        /** <p>dimen_1331dp</p> */
        public static final int dimen_1331dp = 0x7f07036b;
        /** <p>dimen_1332dp</p> */
        public static final int dimen_1332dp = 0x7f07036c;
        /** <p>dimen_1333dp</p> */
        public static final int dimen_1333dp = 0x7f07036d;
        /** <p>dimen_1334dp</p> */
        public static final int dimen_1334dp = 0x7f07036e;
        /** <p>dimen_1335dp</p> */
        public static final int dimen_1335dp = 0x7f07036f;
        /** <p>dimen_1336dp</p> */
        public static final int dimen_1336dp = 0x7f070370;
        /** <p>dimen_1337dp</p> */
        public static final int dimen_1337dp = 0x7f070371;
        /** <p>dimen_1338dp</p> */
        public static final int dimen_1338dp = 0x7f070372;
        /** <p>dimen_1339dp</p> */
        public static final int dimen_1339dp = 0x7f070373;
        /** <p>dimen_133dp</p> */
        public static final int dimen_133dp = 0x7f070374;
        /** <p>dimen_1340dp</p> */
        public static final int dimen_1340dp = 0x7f070375;
        /** <p>dimen_1341dp</p> */
        public static final int dimen_1341dp = 0x7f070376;
        /** <p>dimen_1342dp</p> */
        public static final int dimen_1342dp = 0x7f070377;
        /** <p>dimen_1343dp</p> */
        public static final int dimen_1343dp = 0x7f070378;
        /** <p>dimen_1344dp</p> */
        public static final int dimen_1344dp = 0x7f070379;
        /** <p>dimen_1345dp</p> */
        public static final int dimen_1345dp = 0x7f07037a;
        /** <p>dimen_1346dp</p> */
        public static final int dimen_1346dp = 0x7f07037b;
        /** <p>dimen_1347dp</p> */
        public static final int dimen_1347dp = 0x7f07037c;
        /** <p>dimen_1348dp</p> */
        public static final int dimen_1348dp = 0x7f07037d;
        /** <p>dimen_1349dp</p> */
        public static final int dimen_1349dp = 0x7f07037e;
        /** <p>dimen_134dp</p> */
        public static final int dimen_134dp = 0x7f07037f;
        /** <p>dimen_1350dp</p> */
        public static final int dimen_1350dp = 0x7f070380;
        /** <p>dimen_1351dp</p> */
        public static final int dimen_1351dp = 0x7f070381;
        /** <p>dimen_1352dp</p> */
        public static final int dimen_1352dp = 0x7f070382;
        /** <p>dimen_1353dp</p> */
        public static final int dimen_1353dp = 0x7f070383;
        /** <p>dimen_1354dp</p> */
        public static final int dimen_1354dp = 0x7f070384;
        /** <p>dimen_1355dp</p> */
        public static final int dimen_1355dp = 0x7f070385;
        /** <p>dimen_1356dp</p> */
        public static final int dimen_1356dp = 0x7f070386;
        /** <p>dimen_1357dp</p> */
        public static final int dimen_1357dp = 0x7f070387;
        /** <p>dimen_1358dp</p> */
        public static final int dimen_1358dp = 0x7f070388;
        /** <p>dimen_1359dp</p> */
        public static final int dimen_1359dp = 0x7f070389;
        /** <p>dimen_135dp</p> */
        public static final int dimen_135dp = 0x7f07038a;
        /** <p>dimen_1360dp</p> */
        public static final int dimen_1360dp = 0x7f07038b;
        /** <p>dimen_1361dp</p> */
        public static final int dimen_1361dp = 0x7f07038c;
        /** <p>dimen_1362dp</p> */
        public static final int dimen_1362dp = 0x7f07038d;
        /** <p>dimen_1363dp</p> */
        public static final int dimen_1363dp = 0x7f07038e;
        /** <p>dimen_1364dp</p> */
        public static final int dimen_1364dp = 0x7f07038f;
        /** <p>dimen_1365dp</p> */
        public static final int dimen_1365dp = 0x7f070390;
        /** <p>dimen_1366dp</p> */
        public static final int dimen_1366dp = 0x7f070391;
        /** <p>dimen_1367dp</p> */
        public static final int dimen_1367dp = 0x7f070392;
        /** <p>dimen_1368dp</p> */
        public static final int dimen_1368dp = 0x7f070393;
        /** <p>dimen_1369dp</p> */
        public static final int dimen_1369dp = 0x7f070394;
        /** <p>dimen_136dp</p> */
        public static final int dimen_136dp = 0x7f070395;
        /** <p>dimen_1370dp</p> */
        public static final int dimen_1370dp = 0x7f070396;
        /** <p>dimen_1371dp</p> */
        public static final int dimen_1371dp = 0x7f070397;
        /** <p>dimen_1372dp</p> */
        public static final int dimen_1372dp = 0x7f070398;
        /** <p>dimen_1373dp</p> */
        public static final int dimen_1373dp = 0x7f070399;
        /** <p>dimen_1374dp</p> */
        public static final int dimen_1374dp = 0x7f07039a;
        /** <p>dimen_1375dp</p> */
        public static final int dimen_1375dp = 0x7f07039b;
        /** <p>dimen_1376dp</p> */
        public static final int dimen_1376dp = 0x7f07039c;
        /** <p>dimen_1377dp</p> */
        public static final int dimen_1377dp = 0x7f07039d;
        /** <p>dimen_1378dp</p> */
        public static final int dimen_1378dp = 0x7f07039e;
        /** <p>dimen_1379dp</p> */
        public static final int dimen_1379dp = 0x7f07039f;
        /** <p>dimen_137dp</p> */
        public static final int dimen_137dp = 0x7f0703a0;
        /** <p>dimen_1380dp</p> */
        public static final int dimen_1380dp = 0x7f0703a1;
        /** <p>dimen_1381dp</p> */
        public static final int dimen_1381dp = 0x7f0703a2;
        /** <p>dimen_1382dp</p> */
        public static final int dimen_1382dp = 0x7f0703a3;
        /** <p>dimen_1383dp</p> */
        public static final int dimen_1383dp = 0x7f0703a4;
        /** <p>dimen_1384dp</p> */
        public static final int dimen_1384dp = 0x7f0703a5;
        /** <p>dimen_1385dp</p> */
        public static final int dimen_1385dp = 0x7f0703a6;
        /** <p>dimen_1386dp</p> */
        public static final int dimen_1386dp = 0x7f0703a7;
        /** <p>dimen_1387dp</p> */
        public static final int dimen_1387dp = 0x7f0703a8;
        /** <p>dimen_1388dp</p> */
        public static final int dimen_1388dp = 0x7f0703a9;
        /** <p>dimen_1389dp</p> */
        public static final int dimen_1389dp = 0x7f0703aa;
        /** <p>dimen_138dp</p> */
        public static final int dimen_138dp = 0x7f0703ab;
        /** <p>dimen_1390dp</p> */
        public static final int dimen_1390dp = 0x7f0703ac;
        /** <p>dimen_1391dp</p> */
        public static final int dimen_1391dp = 0x7f0703ad;
        /** <p>dimen_1392dp</p> */
        public static final int dimen_1392dp = 0x7f0703ae;
        /** <p>dimen_1393dp</p> */
        public static final int dimen_1393dp = 0x7f0703af;
        /** <p>dimen_1394dp</p> */
        public static final int dimen_1394dp = 0x7f0703b0;
        /** <p>dimen_1395dp</p> */
        public static final int dimen_1395dp = 0x7f0703b1;
        /** <p>dimen_1396dp</p> */
        public static final int dimen_1396dp = 0x7f0703b2;
        /** <p>dimen_1397dp</p> */
        public static final int dimen_1397dp = 0x7f0703b3;
        /** <p>dimen_1398dp</p> */
        public static final int dimen_1398dp = 0x7f0703b4;
        /** <p>dimen_1399dp</p> */
        public static final int dimen_1399dp = 0x7f0703b5;
        /** <p>dimen_139dp</p> */
        public static final int dimen_139dp = 0x7f0703b6;
        /** <p>dimen_13sp</p> */
        public static final int dimen_13sp = 0x7f0703b8;
        /** <p>dimen_1400dp</p> */
        public static final int dimen_1400dp = 0x7f0703b9;
        /** <p>dimen_1401dp</p> */
        public static final int dimen_1401dp = 0x7f0703ba;
        /** <p>dimen_1402dp</p> */
        public static final int dimen_1402dp = 0x7f0703bb;
        /** <p>dimen_1403dp</p> */
        public static final int dimen_1403dp = 0x7f0703bc;
        /** <p>dimen_1404dp</p> */
        public static final int dimen_1404dp = 0x7f0703bd;
        /** <p>dimen_1405dp</p> */
        public static final int dimen_1405dp = 0x7f0703be;
        /** <p>dimen_1406dp</p> */
        public static final int dimen_1406dp = 0x7f0703bf;
        /** <p>dimen_1407dp</p> */
        public static final int dimen_1407dp = 0x7f0703c0;
        /** <p>dimen_1408dp</p> */
        public static final int dimen_1408dp = 0x7f0703c1;
        /** <p>dimen_1409dp</p> */
        public static final int dimen_1409dp = 0x7f0703c2;
        /** <p>dimen_140dp</p> */
        public static final int dimen_140dp = 0x7f0703c3;
        /** <p>dimen_1410dp</p> */
        public static final int dimen_1410dp = 0x7f0703c4;
        /** <p>dimen_1411dp</p> */
        public static final int dimen_1411dp = 0x7f0703c5;
        /** <p>dimen_1412dp</p> */
        public static final int dimen_1412dp = 0x7f0703c6;
        /** <p>dimen_1413dp</p> */
        public static final int dimen_1413dp = 0x7f0703c7;
        /** <p>dimen_1414dp</p> */
        public static final int dimen_1414dp = 0x7f0703c8;
        /** <p>dimen_1415dp</p> */
        public static final int dimen_1415dp = 0x7f0703c9;
        /** <p>dimen_1416dp</p> */
        public static final int dimen_1416dp = 0x7f0703ca;
        /** <p>dimen_1417dp</p> */
        public static final int dimen_1417dp = 0x7f0703cb;
        /** <p>dimen_1418dp</p> */
        public static final int dimen_1418dp = 0x7f0703cc;
        /** <p>dimen_1419dp</p> */
        public static final int dimen_1419dp = 0x7f0703cd;
        /** <p>dimen_141dp</p> */
        public static final int dimen_141dp = 0x7f0703ce;
        /** <p>dimen_1420dp</p> */
        public static final int dimen_1420dp = 0x7f0703cf;
        /** <p>dimen_1421dp</p> */
        public static final int dimen_1421dp = 0x7f0703d0;
        /** <p>dimen_1422dp</p> */
        public static final int dimen_1422dp = 0x7f0703d1;
        /** <p>dimen_1423dp</p> */
        public static final int dimen_1423dp = 0x7f0703d2;
        /** <p>dimen_1424dp</p> */
        public static final int dimen_1424dp = 0x7f0703d3;
        /** <p>dimen_1425dp</p> */
        public static final int dimen_1425dp = 0x7f0703d4;
        /** <p>dimen_1426dp</p> */
        public static final int dimen_1426dp = 0x7f0703d5;
        /** <p>dimen_1427dp</p> */
        public static final int dimen_1427dp = 0x7f0703d6;
        /** <p>dimen_1428dp</p> */
        public static final int dimen_1428dp = 0x7f0703d7;
        /** <p>dimen_1429dp</p> */
        public static final int dimen_1429dp = 0x7f0703d8;
        /** <p>dimen_142dp</p> */
        public static final int dimen_142dp = 0x7f0703d9;
        /** <p>dimen_1430dp</p> */
        public static final int dimen_1430dp = 0x7f0703da;
        /** <p>dimen_1431dp</p> */
        public static final int dimen_1431dp = 0x7f0703db;
        /** <p>dimen_1432dp</p> */
        public static final int dimen_1432dp = 0x7f0703dc;
        /** <p>dimen_1433dp</p> */
        public static final int dimen_1433dp = 0x7f0703dd;
        /** <p>dimen_1434dp</p> */
        public static final int dimen_1434dp = 0x7f0703de;
        /** <p>dimen_1435dp</p> */
        public static final int dimen_1435dp = 0x7f0703df;
        /** <p>dimen_1436dp</p> */
        public static final int dimen_1436dp = 0x7f0703e0;
        /** <p>dimen_1437dp</p> */
        public static final int dimen_1437dp = 0x7f0703e1;
        /** <p>dimen_1438dp</p> */
        public static final int dimen_1438dp = 0x7f0703e2;
        /** <p>dimen_1439dp</p> */
        public static final int dimen_1439dp = 0x7f0703e3;
        /** <p>dimen_143dp</p> */
        public static final int dimen_143dp = 0x7f0703e4;
        /** <p>dimen_1440dp</p> */
        public static final int dimen_1440dp = 0x7f0703e5;
        /** <p>dimen_1441dp</p> */
        public static final int dimen_1441dp = 0x7f0703e6;
        /** <p>dimen_1442dp</p> */
        public static final int dimen_1442dp = 0x7f0703e7;
        /** <p>dimen_1443dp</p> */
        public static final int dimen_1443dp = 0x7f0703e8;
        /** <p>dimen_1444dp</p> */
        public static final int dimen_1444dp = 0x7f0703e9;
        /** <p>dimen_1445dp</p> */
        public static final int dimen_1445dp = 0x7f0703ea;
        /** <p>dimen_1446dp</p> */
        public static final int dimen_1446dp = 0x7f0703eb;
        /** <p>dimen_1447dp</p> */
        public static final int dimen_1447dp = 0x7f0703ec;
        /** <p>dimen_1448dp</p> */
        public static final int dimen_1448dp = 0x7f0703ed;
        /** <p>dimen_1449dp</p> */
        public static final int dimen_1449dp = 0x7f0703ee;
        /** <p>dimen_144dp</p> */
        public static final int dimen_144dp = 0x7f0703ef;
        /** <p>dimen_1450dp</p> */
        public static final int dimen_1450dp = 0x7f0703f0;
        /** <p>dimen_1451dp</p> */
        public static final int dimen_1451dp = 0x7f0703f1;
        /** <p>dimen_1452dp</p> */
        public static final int dimen_1452dp = 0x7f0703f2;
        /** <p>dimen_1453dp</p> */
        public static final int dimen_1453dp = 0x7f0703f3;
        /** <p>dimen_1454dp</p> */
        public static final int dimen_1454dp = 0x7f0703f4;
        /** <p>dimen_1455dp</p> */
        public static final int dimen_1455dp = 0x7f0703f5;
        /** <p>dimen_1456dp</p> */
        public static final int dimen_1456dp = 0x7f0703f6;
        /** <p>dimen_1457dp</p> */
        public static final int dimen_1457dp = 0x7f0703f7;
        /** <p>dimen_1458dp</p> */
        public static final int dimen_1458dp = 0x7f0703f8;
        /** <p>dimen_1459dp</p> */
        public static final int dimen_1459dp = 0x7f0703f9;
        /** <p>dimen_145dp</p> */
        public static final int dimen_145dp = 0x7f0703fa;
        /** <p>dimen_1460dp</p> */
        public static final int dimen_1460dp = 0x7f0703fb;
        /** <p>dimen_1461dp</p> */
        public static final int dimen_1461dp = 0x7f0703fc;
        /** <p>dimen_1462dp</p> */
        public static final int dimen_1462dp = 0x7f0703fd;
        /** <p>dimen_1463dp</p> */
        public static final int dimen_1463dp = 0x7f0703fe;
        /** <p>dimen_1464dp</p> */
        public static final int dimen_1464dp = 0x7f0703ff;
        /** <p>dimen_1465dp</p> */
        public static final int dimen_1465dp = 0x7f070400;
        /** <p>dimen_1466dp</p> */
        public static final int dimen_1466dp = 0x7f070401;
        /** <p>dimen_1467dp</p> */
        public static final int dimen_1467dp = 0x7f070402;
        /** <p>dimen_1468dp</p> */
        public static final int dimen_1468dp = 0x7f070403;
        /** <p>dimen_1469dp</p> */
        public static final int dimen_1469dp = 0x7f070404;
        /** <p>dimen_146dp</p> */
        public static final int dimen_146dp = 0x7f070405;
        /** <p>dimen_1470dp</p> */
        public static final int dimen_1470dp = 0x7f070406;
        /** <p>dimen_1471dp</p> */
        public static final int dimen_1471dp = 0x7f070407;
        /** <p>dimen_1472dp</p> */
        public static final int dimen_1472dp = 0x7f070408;
        /** <p>dimen_1473dp</p> */
        public static final int dimen_1473dp = 0x7f070409;
        /** <p>dimen_1474dp</p> */
        public static final int dimen_1474dp = 0x7f07040a;
        /** <p>dimen_1475dp</p> */
        public static final int dimen_1475dp = 0x7f07040b;
        /** <p>dimen_1476dp</p> */
        public static final int dimen_1476dp = 0x7f07040c;
        /** <p>dimen_1477dp</p> */
        public static final int dimen_1477dp = 0x7f07040d;
        /** <p>dimen_1478dp</p> */
        public static final int dimen_1478dp = 0x7f07040e;
        /** <p>dimen_1479dp</p> */
        public static final int dimen_1479dp = 0x7f07040f;
        /** <p>dimen_147dp</p> */
        public static final int dimen_147dp = 0x7f070410;
        /** <p>dimen_1480dp</p> */
        public static final int dimen_1480dp = 0x7f070411;
        /** <p>dimen_1481dp</p> */
        public static final int dimen_1481dp = 0x7f070412;
        /** <p>dimen_1482dp</p> */
        public static final int dimen_1482dp = 0x7f070413;
        /** <p>dimen_1483dp</p> */
        public static final int dimen_1483dp = 0x7f070414;
        /** <p>dimen_1484dp</p> */
        public static final int dimen_1484dp = 0x7f070415;
        /** <p>dimen_1485dp</p> */
        public static final int dimen_1485dp = 0x7f070416;
        /** <p>dimen_1486dp</p> */
        public static final int dimen_1486dp = 0x7f070417;
        /** <p>dimen_1487dp</p> */
        public static final int dimen_1487dp = 0x7f070418;
        /** <p>dimen_1488dp</p> */
        public static final int dimen_1488dp = 0x7f070419;
        /** <p>dimen_1489dp</p> */
        public static final int dimen_1489dp = 0x7f07041a;
        /** <p>dimen_148dp</p> */
        public static final int dimen_148dp = 0x7f07041b;
        /** <p>dimen_1490dp</p> */
        public static final int dimen_1490dp = 0x7f07041c;
        /** <p>dimen_1491dp</p> */
        public static final int dimen_1491dp = 0x7f07041d;
        /** <p>dimen_1492dp</p> */
        public static final int dimen_1492dp = 0x7f07041e;
        /** <p>dimen_1493dp</p> */
        public static final int dimen_1493dp = 0x7f07041f;
        /** <p>dimen_1494dp</p> */
        public static final int dimen_1494dp = 0x7f070420;
        /** <p>dimen_1495dp</p> */
        public static final int dimen_1495dp = 0x7f070421;
        /** <p>dimen_1496dp</p> */
        public static final int dimen_1496dp = 0x7f070422;
        /** <p>dimen_1497dp</p> */
        public static final int dimen_1497dp = 0x7f070423;
        /** <p>dimen_1498dp</p> */
        public static final int dimen_1498dp = 0x7f070424;
        /** <p>dimen_1499dp</p> */
        public static final int dimen_1499dp = 0x7f070425;
        /** <p>dimen_149dp</p> */
        public static final int dimen_149dp = 0x7f070426;
        /** <p>dimen_14sp</p> */
        public static final int dimen_14sp = 0x7f070428;
        /** <p>dimen_1500dp</p> */
        public static final int dimen_1500dp = 0x7f070429;
        /** <p>dimen_1501dp</p> */
        public static final int dimen_1501dp = 0x7f07042a;
        /** <p>dimen_1502dp</p> */
        public static final int dimen_1502dp = 0x7f07042b;
        /** <p>dimen_1503dp</p> */
        public static final int dimen_1503dp = 0x7f07042c;
        /** <p>dimen_1504dp</p> */
        public static final int dimen_1504dp = 0x7f07042d;
        /** <p>dimen_1505dp</p> */
        public static final int dimen_1505dp = 0x7f07042e;
        /** <p>dimen_1506dp</p> */
        public static final int dimen_1506dp = 0x7f07042f;
        /** <p>dimen_1507dp</p> */
        public static final int dimen_1507dp = 0x7f070430;
        /** <p>dimen_1508dp</p> */
        public static final int dimen_1508dp = 0x7f070431;
        /** <p>dimen_1509dp</p> */
        public static final int dimen_1509dp = 0x7f070432;
        /** <p>dimen_150dp</p> */
        public static final int dimen_150dp = 0x7f070433;
        /** <p>dimen_1510dp</p> */
        public static final int dimen_1510dp = 0x7f070434;
        /** <p>dimen_1511dp</p> */
        public static final int dimen_1511dp = 0x7f070435;
        /** <p>dimen_1512dp</p> */
        public static final int dimen_1512dp = 0x7f070436;
        /** <p>dimen_1513dp</p> */
        public static final int dimen_1513dp = 0x7f070437;
        /** <p>dimen_1514dp</p> */
        public static final int dimen_1514dp = 0x7f070438;
        /** <p>dimen_1515dp</p> */
        public static final int dimen_1515dp = 0x7f070439;
        /** <p>dimen_1516dp</p> */
        public static final int dimen_1516dp = 0x7f07043a;
        /** <p>dimen_1517dp</p> */
        public static final int dimen_1517dp = 0x7f07043b;
        /** <p>dimen_1518dp</p> */
        public static final int dimen_1518dp = 0x7f07043c;
        /** <p>dimen_1519dp</p> */
        public static final int dimen_1519dp = 0x7f07043d;
        /** <p>dimen_151dp</p> */
        public static final int dimen_151dp = 0x7f07043e;
        /** <p>dimen_1520dp</p> */
        public static final int dimen_1520dp = 0x7f07043f;
        /** <p>dimen_1521dp</p> */
        public static final int dimen_1521dp = 0x7f070440;
        /** <p>dimen_1522dp</p> */
        public static final int dimen_1522dp = 0x7f070441;
        /** <p>dimen_1523dp</p> */
        public static final int dimen_1523dp = 0x7f070442;
        /** <p>dimen_1524dp</p> */
        public static final int dimen_1524dp = 0x7f070443;
        /** <p>dimen_1525dp</p> */
        public static final int dimen_1525dp = 0x7f070444;
        /** <p>dimen_1526dp</p> */
        public static final int dimen_1526dp = 0x7f070445;
        /** <p>dimen_1527dp</p> */
        public static final int dimen_1527dp = 0x7f070446;
        /** <p>dimen_1528dp</p> */
        public static final int dimen_1528dp = 0x7f070447;
        /** <p>dimen_1529dp</p> */
        public static final int dimen_1529dp = 0x7f070448;
        /** <p>dimen_152dp</p> */
        public static final int dimen_152dp = 0x7f070449;
        /** <p>dimen_1530dp</p> */
        public static final int dimen_1530dp = 0x7f07044a;
    }
}
